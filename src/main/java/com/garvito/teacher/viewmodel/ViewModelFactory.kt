/*
 * Builds any requested view model by reflection through its public constructor that takes a single
 * AppDataManager. A class without that exact constructor makes getConstructor throw
 * NoSuchMethodException.
 */
package com.garvito.teacher.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garvito.teacher.data.AppDataManager
import javax.inject.Inject

/** Creates each screen's view model from its (AppDataManager) constructor. */
class ViewModelFactory @Inject constructor(private val dataManager: AppDataManager) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(AppDataManager::class.java).newInstance(dataManager)
}
