/*
 * Builds an AppDataManager from three providers, for the API, database and MMKV helpers. get hands
 * off to provideInstance, which calls get on each provider and passes the results to the
 * constructor in the order api, db, mmkv. The factory keeps no instance, so every get yields a new
 * AppDataManager. create wraps the providers in a factory, and newAppDataManager takes helpers
 * that are already built and skips the providers.
 */
package com.garvito.teacher.data;

import com.garvito.teacher.data.api.AppApiHelper;
import com.garvito.teacher.data.db.AppDBHelper;
import com.garvito.teacher.data.mmkv.AppMMKVHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppDataManager_Factory implements Factory<AppDataManager> {
  private final Provider<AppApiHelper> apiHelperProvider;

  private final Provider<AppDBHelper> dbHelperProvider;

  private final Provider<AppMMKVHelper> mmkvHelperProvider;

  public AppDataManager_Factory(Provider<AppApiHelper> apiHelperProvider,
      Provider<AppDBHelper> dbHelperProvider, Provider<AppMMKVHelper> mmkvHelperProvider) {
    this.apiHelperProvider = apiHelperProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.mmkvHelperProvider = mmkvHelperProvider;
  }

  @Override
  public AppDataManager get() {
    return provideInstance(apiHelperProvider, dbHelperProvider, mmkvHelperProvider);
  }

  public static AppDataManager provideInstance(Provider<AppApiHelper> apiHelperProvider,
      Provider<AppDBHelper> dbHelperProvider, Provider<AppMMKVHelper> mmkvHelperProvider) {
    // Arguments are evaluated left to right, so the API helper is obtained before the database and
    // MMKV helpers.
    return new AppDataManager(apiHelperProvider.get(), dbHelperProvider.get(), mmkvHelperProvider.get());
  }

  public static AppDataManager_Factory create(Provider<AppApiHelper> apiHelperProvider,
      Provider<AppDBHelper> dbHelperProvider, Provider<AppMMKVHelper> mmkvHelperProvider) {
    return new AppDataManager_Factory(apiHelperProvider, dbHelperProvider, mmkvHelperProvider);
  }

  public static AppDataManager newAppDataManager(AppApiHelper apiHelper, AppDBHelper dbHelper,
      AppMMKVHelper mmkvHelper) {
    return new AppDataManager(apiHelper, dbHelper, mmkvHelper);
  }
}
