package com.garvito.teacher.ui.examine

/** A node of an examined work (the work content screen keeps one, unset). */
class WorkNode
