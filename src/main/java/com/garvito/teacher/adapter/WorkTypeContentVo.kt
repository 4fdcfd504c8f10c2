package com.garvito.teacher.adapter

import com.garvito.teacher.model.WorkTypeEntity
import java.io.Serializable

/** The chosen content of a work: its type, unit and lesson, titled "content-unit-lesson". */
data class WorkTypeContentVo(
    override var type: String = "",
    var title: String = "",
    var unitId: String? = null,
    var lessonId: String? = null
) : WorkTypeEntity, Serializable
