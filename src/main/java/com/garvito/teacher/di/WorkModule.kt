/*
 * Registers eleven work-checking activities with dagger-android, each through its own subcomponent
 * keyed by the activity's class. ActivityBindingModule pulls this module into the app component,
 * so these activities can reach its singleton ApiServices. Most entries come as Detail and Examin
 * pairs from the same package; WorkContentActivity, BackRedoActivity and WearEarExamineActivity
 * stand alone.
 */
package com.garvito.teacher.di

import com.garvito.teacher.ui.work_content.WorkContentActivity
import com.garvito.teacher.ui.work_detail.BackRedoActivity
import com.garvito.teacher.ui.work_detail.boring_dubbing.BoringDubbingDetailActivity
import com.garvito.teacher.ui.work_detail.boring_dubbing.BoringDubbingExaminActivity
import com.garvito.teacher.ui.work_detail.intrudes.IntrudesDetailActivity
import com.garvito.teacher.ui.work_detail.intrudes.IntrudesExaminActivity
import com.garvito.teacher.ui.work_detail.material.MaterialReadDetailActivity
import com.garvito.teacher.ui.work_detail.material.MaterialReadExaminActivity
import com.garvito.teacher.ui.work_detail.wear_ear.WearEarExamineActivity
import com.garvito.teacher.ui.work_detail.word_dictate.WordDictateActivity
import com.garvito.teacher.ui.work_detail.word_dictate.WordExaminActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** The screens of checking homework. */
@Module
abstract class WorkModule {
    /**
     * An activity missing from this list has no injector factory, so dagger-android throws when
     * that activity tries to inject itself.
     */
    @ContributesAndroidInjector
    abstract fun workContentActivity(): WorkContentActivity

    /**
     * Each activity is listed once. Registering the same class in two included modules would give
     * a duplicate map key and fail the build.
     */
    @ContributesAndroidInjector
    abstract fun backRedoActivity(): BackRedoActivity

    @ContributesAndroidInjector
    abstract fun wearEarExamineActivity(): WearEarExamineActivity

    @ContributesAndroidInjector
    abstract fun boringDubbingDetailActivity(): BoringDubbingDetailActivity

    @ContributesAndroidInjector
    abstract fun boringDubbingExaminActivity(): BoringDubbingExaminActivity

    @ContributesAndroidInjector
    abstract fun materialReadDetailActivity(): MaterialReadDetailActivity

    @ContributesAndroidInjector
    abstract fun materialReadExaminActivity(): MaterialReadExaminActivity

    @ContributesAndroidInjector
    abstract fun wordDictateActivity(): WordDictateActivity

    @ContributesAndroidInjector
    abstract fun wordExaminActivity(): WordExaminActivity

    @ContributesAndroidInjector
    abstract fun intrudesDetailActivity(): IntrudesDetailActivity

    @ContributesAndroidInjector
    abstract fun intrudesExaminActivity(): IntrudesExaminActivity
}
