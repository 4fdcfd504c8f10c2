package com.garvito.teacher.di

import dagger.Module

/** The screens of checking homework. */
@Module
abstract class WorkModule
