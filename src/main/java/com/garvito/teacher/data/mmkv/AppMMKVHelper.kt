/*
 * Injectable class with no members, used by AppDataManager and AppApiHelper.
 */
package com.garvito.teacher.data.mmkv

import javax.inject.Inject

class AppMMKVHelper @Inject constructor()
