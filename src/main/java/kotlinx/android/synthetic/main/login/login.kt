/*
 * Activity accessors for account and password EditTexts, a login Button and a forgotten-password
 * TextView, each fetched by Find.find with the Activity and its R.id on every read.
 */
package kotlinx.android.synthetic.main.login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.et_account: EditText get() = Find.find(this, R.id.et_account)
val Activity.et_password: EditText get() = Find.find(this, R.id.et_password)
val Activity.btn_login: Button get() = Find.find(this, R.id.btn_login)
val Activity.tv_forget_password: TextView get() = Find.find(this, R.id.tv_forget_password)
