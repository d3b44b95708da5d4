/*
 * Runs a three-step password reset: the user asks for a code for an email address, enters it
 * before a five-minute countdown ends, then types and confirms a new password. emailSend stores
 * the server's code and starts the timer. codeCheck compares the typed code with that stored value
 * and reveals the password fields. The register button calls passwordChange only once both
 * emailCheck and codeCheck are set. Text watchers keep the icons and the match label current,
 * server calls run in lifecycleScope, and a successful change finishes with RESULT_OK.
 */
package com.milenex.findpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.milenex.designsystem.R as DesignR
import com.milenex.repository.network.UserRepository

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Hilt generates Hilt_FindPasswordActivity on top of BaseActivity, which is why the class extends
 * that generated name; userRepository is injected when super.onCreate runs.
 */
@AndroidEntryPoint(BaseActivity::class)
class FindPasswordActivity : Hilt_FindPasswordActivity() {

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Assigned to this in onCreate before any listener is registered, so every string lookup in
     * the listeners can rely on it.
     */
    private lateinit var mContext: Context
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var confirmPasswordEditText: EditText
    private lateinit var codeEditText: EditText
    private lateinit var passwordCheckTextView: TextView
    private lateinit var timerTextView: TextView
    private lateinit var timerTextView2: TextView

    private lateinit var checkEmailButton: FrameLayout
    private lateinit var checkCodeButton: FrameLayout
    private lateinit var registerButton: FrameLayout

    private lateinit var passwordRequirements: TextView
    private lateinit var checkEmailImg: ImageView
    private lateinit var checkCodeImg: ImageView

    /**
     * Keeps the running countdown so a new email request can cancel the previous one before
     * starting another.
     */
    private var timerObj: CountDownTimer? = null

    /**
     * Becomes true only after the server reports a sent code; codeCheck and the register button
     * are both gated on it.
     */
    private var emailCheck = false
    private var codeCheck = false
    /**
     * True while a countdown runs, which blocks resending; onFinish clears it.
     */
    private var timer = false
    /**
     * Holds the code returned by sendEmailCode and is compared locally in codeCheck; it stays
     * empty until a send succeeds.
     */
    private var checkEmailCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password)

        emailEditText = findViewById(R.id.email)
        passwordEditText = findViewById(R.id.password)
        confirmPasswordEditText = findViewById(R.id.confirm_password)
        codeEditText = findViewById(R.id.code)

        passwordCheckTextView = findViewById(R.id.password_check)
        timerTextView = findViewById(R.id.timerTextView)
        timerTextView2 = findViewById(R.id.timerTextView2)

        checkEmailButton = findViewById(R.id.check_email_button)
        checkCodeButton = findViewById(R.id.check_code_button)
        registerButton = findViewById(R.id.register_button)

        passwordRequirements = findViewById(R.id.password_requirements)
        checkEmailImg = findViewById(R.id.check_email_img)
        checkCodeImg = findViewById(R.id.check_code_img)

        // Only the email and code inputs show at first; later steps reveal the rest. INVISIBLE
        // keeps the register button's layout space, while GONE removes the others.
        passwordEditText.visibility = View.GONE
        confirmPasswordEditText.visibility = View.GONE
        passwordRequirements.visibility = View.GONE
        timerTextView.visibility = View.GONE
        timerTextView2.visibility = View.GONE
        registerButton.visibility = View.INVISIBLE

        mContext = this

        checkEmailButton.setOnClickListener {
            // Cancelling before emailSend stops an earlier timer from writing to timerTextView2
            // alongside the new one.
            if (!timer) {
                timerObj?.cancel()
                emailSend()
            } else {
                Toast.makeText(
                    this, mContext.getString(DesignR.string.find_password_text_toast_email), Toast.LENGTH_LONG).show()
            }
        }

        checkCodeButton.setOnClickListener {
            if (timerTextView2.text == "00:00") { // 시간 텍스트가 "00:00"이면 코드 유효기간 만료
                Toast.makeText(
                    this,
                    mContext.getString(DesignR.string.find_password_text_toast_expire),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener // 더 이상 실행되지 않도록 함
            }
            // When no code was sent yet, nothing happens here, so codeCheck's own missing-email
            // message is not reached from this button.
            if (emailCheck) {
                codeCheck()
            }
        }

        registerButton.setOnClickListener {
            // Both steps must be done, and if the two password fields differ the tap does nothing.
            if (emailCheck && codeCheck) {
                val password = passwordEditText.text.toString()
                val confirmPassword = confirmPasswordEditText.text.toString()

                if (password == confirmPassword) {
                    // The label text that validatePassword last wrote serves as the result: only
                    // the match string means the regex and the equality check both passed.
                    if (passwordCheckTextView.text.toString() == mContext.getString(DesignR.string.login_text_match_password)) {
                        passwordChange()
                    } else {
                        Toast.makeText(
                            this, mContext.getString(DesignR.string.find_password_text_toast_failed), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field is not flagged, so clearing the input removes neither the icon
                // nor the error for nothing.
                if (s.toString().isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(s.toString()).matches()) {
                    emailEditText.error = mContext.getString(DesignR.string.find_password_text_email_invalid)
                    checkEmailImg.setImageResource(R.drawable.button_back_mini_dis)
                } else {
                    checkEmailImg.setImageResource(R.drawable.button_back_mini_selector)
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })

        codeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkCodeImg.setImageResource(
                    if (s.toString().isNotEmpty()) R.drawable.button_back_mini_selector
                    else R.drawable.button_back_mini_dis
                )
            }
            override fun afterTextChanged(s: Editable) {}
        })

        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validatePassword(s.toString(), confirmPasswordEditText.text.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })

        confirmPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The confirm text goes in as the first argument; because equality is symmetric,
                // the match label comes out the same whichever field changed.
                validatePassword(s.toString(), passwordEditText.text.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    fun validatePassword(password: String, passwordCheck: String) {
        // The lookaheads require at least one letter, one digit and one character from the listed
        // symbol set anywhere in the string, and .{8,15} limits the total length to 8 through 15
        // characters.
        val regexPassword =
            "^(?=.*[a-zA-Z])(?=.*[0-9])(?=.*[!@#\$%^&*(),.?\":{}|<>/;\\\\\\-/₩~`|£¥]).{8,15}\$".toRegex()

        if (!password.matches(regexPassword)) {
            passwordEditText.error = mContext.getString(DesignR.string.signup_input_text_password_error)
        }

        // For example, "abc12345!" in both fields passes, while "abcdefgh" fails because it has no
        // digit and no symbol, so the red mismatch text shows.
        if (password == passwordCheck && password.matches(regexPassword)) {
            passwordCheckTextView.text = mContext.getString(DesignR.string.login_text_match_password)
            passwordCheckTextView.setTextColor(resources.getColor(R.color.hiddentag_main_color))
            passwordCheckTextView.visibility = View.VISIBLE
            registerButton.visibility = View.VISIBLE
        } else {
            passwordCheckTextView.text = mContext.getString(DesignR.string.login_text_wrong_password)
            passwordCheckTextView.setTextColor(resources.getColor(R.color.RED))
            passwordCheckTextView.visibility = View.VISIBLE
        }
    }

    fun emailSend() {
        lifecycleScope.launch {
            // The coroutine suspends on the network call, and the views below are updated after it
            // resumes. lifecycleScope cancels it if the activity is destroyed.
            val result = userRepository.sendEmailCode(emailEditText.text.toString())
            // emailYn is converted to Int, and only 1 counts as a sent code; any other value is
            // reported as an unknown email.
            if (result.emailYn.toInt() == 1) {
                Toast.makeText(this@FindPasswordActivity, mContext.getString(DesignR.string.find_password_text_send_code), Toast.LENGTH_LONG)
                    .show()
                checkEmailCode = result.code
                timer = true
                timerTextView2.visibility = View.VISIBLE
                timerTextView.visibility = View.VISIBLE
                // 남은 시간을 "mm:ss" 형식으로 표시하는 5분 타이머
                timerObj = object : CountDownTimer(5 * 60 * 1000L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        // For example, 299500 ms left gives 299 seconds, which formats as "04:59".
                        val seconds = millisUntilFinished / 1000
                        timerTextView2.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
                    }

                    // Clears timer so a new code can be requested. It also writes "00:00", the
                    // exact text the code button reads as expiry.
                    override fun onFinish() {
                        timer = false
                        timerTextView2.text = "00:00"
                    }
                }.start()
                emailCheck = true
            } else {
                Toast.makeText(this@FindPasswordActivity, mContext.getString(DesignR.string.find_password_text_not_exist_email), Toast.LENGTH_LONG).show()
            }
        }
    }

    fun codeCheck() {
        if (emailCheck) {
            // An exact string comparison with the stored code; surrounding spaces or a different
            // case make it fail.
            if (checkEmailCode == codeEditText.text.toString()) {
                Toast.makeText(this, mContext.getString(DesignR.string.find_password_text_check_code_complete), Toast.LENGTH_LONG).show()
                // Calling the callback directly runs its reset: timer becomes false so resending
                // is allowed again, and the text is set to "00:00".
                timerObj?.onFinish()
                timerTextView2.visibility = View.INVISIBLE
                passwordEditText.visibility = View.VISIBLE
                registerButton.visibility = View.VISIBLE
                passwordRequirements.visibility = View.VISIBLE
                confirmPasswordEditText.visibility = View.VISIBLE
                codeCheck = true
            } else {
                Toast.makeText(this, mContext.getString(DesignR.string.find_password_text_check_code_failed), Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(this, mContext.getString(DesignR.string.find_password_text_check_email), Toast.LENGTH_LONG).show()
        }
    }

    fun passwordChange() {
        val intent = Intent()

        lifecycleScope.launch {
            // The confirm field is sent. The register handler already required it to equal the
            // password field.
            val success = userRepository.updatePassword(
                emailEditText.text.toString(),
                confirmPasswordEditText.text.toString()
            )
            if(success) {
                // The empty intent only signals success to the caller. A false result leaves the
                // screen open with no message.
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Back navigation also returns RESULT_OK with an empty intent, the same result a successful
     * change produces.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_OK, Intent())
        finish()
    }
}
