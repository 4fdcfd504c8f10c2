/*
 * Carries type exa (1) or redo (2). The two factories build one of each.
 */
package com.garvito.teacher.model.base

/** Tells the work content screen that the tapped student's work was checked or sent back. */
class WorkExaBus(val type: Int) {
    companion object {
        const val exa = 1
        const val redo = 2
        fun createExa() = WorkExaBus(exa)
        fun createRedo() = WorkExaBus(redo)
    }
}
