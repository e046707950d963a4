package com.ralmetia.share.controllers

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import share.LoanMembers

/** What Koin builds for the share flow: the members store and each role's member list. */
val shareKoinModule = module {
    single { LoanMembers() }
    viewModel { (roleName: String, rolePluralName: String) -> MembersByRoleViewModel(roleName, rolePluralName, get()) }
}
