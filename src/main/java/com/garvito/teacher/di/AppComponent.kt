/*
 * Builds the app's dependency graph: a singleton component that injects App, maps of fragment and
 * activity injectors, and one shared Retrofit ApiServices. Every request from that service goes
 * through an OkHttp client that adds authorization, tenant, token and user-agent headers. The
 * client's connect, read and write timeouts are taken in milliseconds from Constant.
 */
package com.garvito.teacher.di

import androidx.fragment.app.Fragment
import com.garvito.teacher.data.api.base.ApiServices
import com.garvito.teacher.ui.App
import com.garvito.teacher.ui.main.MainActivity
import com.garvito.teacher.utils.Configuration
import com.garvito.teacher.utils.Constant
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.Multibinds
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidInjectionModule::class, AndroidxFragmentInjectionModule::class, AppModule::class, ActivityBindingModule::class])
interface AppComponent : AndroidInjector<App> {
    /**
     * Seeded with the App instance through AndroidInjector.Builder, so the whole graph is built
     * from the application object.
     */
    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<App>()
}

/** The androidx Fragment injector maps (dagger-android-support's module is typed on android.support.v4). */
@Module
abstract class AndroidxFragmentInjectionModule {
    @Multibinds
    abstract fun fragmentInjectorFactories(): Map<Class<out Fragment>, AndroidInjector.Factory<out Fragment>>

    @Multibinds
    abstract fun fragmentInjectorFactoriesWithStringKeys(): Map<String, AndroidInjector.Factory<out Fragment>>
}

@Module
class AppModule {
    @Provides
    @Singleton
    fun provideApiServices(): ApiServices {
        // The interceptor reads Configuration on every request, so changed credentials are sent
        // without rebuilding the client.
        val client = OkHttpClient.Builder()
            .connectTimeout(Constant.CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
            .readTimeout(Constant.READ_TIME_OUT, TimeUnit.MILLISECONDS)
            .writeTimeout(Constant.WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .header("Authorization", Configuration.authorization)
                    .header("tenant", Configuration.tenant)
                    .header("token", Configuration.token)
                    .header("User-Agent", Constant.USER_AGENT)
                    .build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(Configuration.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiServices::class.java)
    }
}

@Module(includes = [WorkModule::class, ClassModule::class, PublishModule::class])
abstract class ActivityBindingModule {
    @ContributesAndroidInjector
    abstract fun mainActivity(): MainActivity
}
