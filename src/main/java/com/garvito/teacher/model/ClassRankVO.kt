/*
 * Holds one ranking row. itemType chooses which row layout a multi-item adapter uses and defaults
 * to 0.
 */
package com.garvito.teacher.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One student on a ranking: result is minutes (tabs 0-1), a score sum, a medal count, or unused (honor list). */
class ClassRankVO : MultiItemEntity {
    override var itemType: Int = 0
    var id: String? = null
    var name: String? = null
    var headPortrait: String? = null
    var result: Int = 0
}
