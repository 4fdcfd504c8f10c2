/*
 * Registers the three publishing activities with dagger-android. Each gets its own subcomponent,
 * so its fields can be injected from the app graph once ActivityBindingModule includes this
 * module.
 */
package com.garvito.teacher.di

import com.garvito.teacher.ui.publish.common.SelectWorkContentActivity
import com.garvito.teacher.ui.publish.wear_ear.WearEarActivity
import com.garvito.teacher.ui.publish_work.PublishWorkActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** The screens of publishing homework. */
@Module
abstract class PublishModule {
    @ContributesAndroidInjector
    abstract fun publishWorkActivity(): PublishWorkActivity

    @ContributesAndroidInjector
    abstract fun selectWorkContentActivity(): SelectWorkContentActivity

    @ContributesAndroidInjector
    abstract fun wearEarActivity(): WearEarActivity
}
