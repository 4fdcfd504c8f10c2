/*
 * Registers five activities with dagger-android. Each @ContributesAndroidInjector method gets its
 * own subcomponent, whose factory joins the activity injector map the app component dispatches
 * from.
 */
package com.garvito.teacher.di

import com.garvito.teacher.ui.ranking.AddReplaceActivity
import com.garvito.teacher.ui.ranking.RankingActivity
import com.garvito.teacher.ui.search_student.SearchAddStudentActivity
import com.garvito.teacher.ui.student_manager.StudentManageActivity
import com.garvito.teacher.ui.student_work.StudentWorkActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** The screens of a class's students and rankings. */
@Module
abstract class ClassModule {
    /**
     * The activity class is the map key. A type left out of this module fails when that activity
     * asks to be injected.
     */
    @ContributesAndroidInjector
    abstract fun studentManageActivity(): StudentManageActivity

    @ContributesAndroidInjector
    abstract fun searchAddStudentActivity(): SearchAddStudentActivity

    @ContributesAndroidInjector
    abstract fun studentWorkActivity(): StudentWorkActivity

    @ContributesAndroidInjector
    abstract fun rankingActivity(): RankingActivity

    @ContributesAndroidInjector
    abstract fun addReplaceActivity(): AddReplaceActivity
}
