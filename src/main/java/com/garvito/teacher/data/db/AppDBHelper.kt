/*
 * Injectable class with no members, held by AppDataManager.
 */
package com.garvito.teacher.data.db

import javax.inject.Inject

class AppDBHelper @Inject constructor()
