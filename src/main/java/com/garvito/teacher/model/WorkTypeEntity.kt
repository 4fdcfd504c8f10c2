/*
 * Implementers expose a mutable, non-null type string.
 */
package com.garvito.teacher.model

/** Anything that belongs to one work type "0".."4" (see getWorkTypeStr()). */
interface WorkTypeEntity {
    var type: String
}
