/*
 * Holds the url returned for one uploaded file, which stays null until set.
 */
package com.garvito.teacher.model

/** An uploaded file's address. */
class UploadVO {
    var url: String? = null
}
