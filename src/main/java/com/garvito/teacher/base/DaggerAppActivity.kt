/*
 * Base activity that receives its dependencies from dagger-android and acts as the injector source
 * for framework fragments.
 */
package com.garvito.teacher.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasFragmentInjector
import javax.inject.Inject

/** An AppCompatActivity injected by dagger-android before it is created. */
abstract class DaggerAppActivity : AppCompatActivity(), HasFragmentInjector {
    @Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var frameworkFragmentInjector: DispatchingAndroidInjector<android.app.Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so injected fields are set before any fragments
        // restored there need them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Framework fragments attached here are injected through this dispatcher.
     */
    override fun fragmentInjector(): AndroidInjector<android.app.Fragment> = frameworkFragmentInjector
}
