package com.domain.model.bean

/** What the backend returns for a successful login. */
data class LoginData(val token: String? = null, val phone: String? = null)
