package com.milenex.findpassword

import androidx.appcompat.app.AppCompatActivity

/** The base of the View-based screens of this module (FindPasswordActivity). */
open class BaseActivity : AppCompatActivity()
