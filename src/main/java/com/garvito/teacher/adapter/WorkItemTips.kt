/*
 * A WorkTypeEntity with a display name; type is an empty string when omitted.
 */
package com.garvito.teacher.adapter

import com.garvito.teacher.model.WorkTypeEntity

class WorkItemTips : WorkTypeEntity {
    var typeName: String = ""
    override var type: String = ""

    constructor(typeName: String, type: String = "") {
        this.typeName = typeName
        this.type = type
    }
}
