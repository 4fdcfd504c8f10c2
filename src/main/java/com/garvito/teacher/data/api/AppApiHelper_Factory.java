/*
 * Builds an AppApiHelper from an MMKV helper provider and an ApiServices provider. get goes
 * through provideInstance, which takes one value from each provider and calls the constructor with
 * the MMKV helper first, so each get makes a new AppApiHelper. create stores the providers in a
 * new factory, and newAppApiHelper skips the providers when both dependencies are already at hand.
 */
package com.garvito.teacher.data.api;

import com.garvito.teacher.data.api.base.ApiServices;
import com.garvito.teacher.data.mmkv.AppMMKVHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppApiHelper_Factory implements Factory<AppApiHelper> {
  private final Provider<AppMMKVHelper> mmkvHelperProvider;

  private final Provider<ApiServices> apiServicesProvider;

  public AppApiHelper_Factory(Provider<AppMMKVHelper> mmkvHelperProvider,
      Provider<ApiServices> apiServicesProvider) {
    this.mmkvHelperProvider = mmkvHelperProvider;
    this.apiServicesProvider = apiServicesProvider;
  }

  @Override
  public AppApiHelper get() {
    return provideInstance(mmkvHelperProvider, apiServicesProvider);
  }

  public static AppApiHelper provideInstance(Provider<AppMMKVHelper> mmkvHelperProvider,
      Provider<ApiServices> apiServicesProvider) {
    return new AppApiHelper(mmkvHelperProvider.get(), apiServicesProvider.get());
  }

  public static AppApiHelper_Factory create(Provider<AppMMKVHelper> mmkvHelperProvider,
      Provider<ApiServices> apiServicesProvider) {
    return new AppApiHelper_Factory(mmkvHelperProvider, apiServicesProvider);
  }

  public static AppApiHelper newAppApiHelper(AppMMKVHelper mmkvHelper, ApiServices apiServices) {
    return new AppApiHelper(mmkvHelper, apiServices);
  }
}
