package com.garvito.teacher.di

import dagger.Module

/** The screens of a class's students and rankings. */
@Module
abstract class ClassModule
