package com.garvito.teacher.di

import dagger.Module

/** The screens of publishing homework. */
@Module
abstract class PublishModule
