/*
 * Pairs a display name with an optional value of any type.
 */
package com.garvito.teacher.adapter

class WorkItemTip<T>(var name: String, var data: T? = null) {
}
