package com.pelmefen.app

import androidx.activity.ComponentActivity

/** The start of the app. */
class MainActivity : ComponentActivity()
