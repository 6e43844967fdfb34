/*
 * Inflates the forget-password screen through DataBindingUtil under Robolectric and checks the
 * generated binding. The returned object is the ForgetPasswordBinding subtype, and its fields
 * point at the same views findViewById finds. Each included layout has a binding of its own on its
 * root. A nested include can hold pending bindings, and executing them clears the flag all the way
 * up to the screen.
 */
package app.binding

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.prinetra.yyxyparents.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ForgetPasswordBindingTest {

    @Test
    fun inflatedScreenBindsItsViewsAndItsIncludedLayouts() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        // A null parent with attachToRoot false yields a detached root, which is enough for the
        // binding to find its views.
        val binding = DataBindingUtil.inflate<ForgetPasswordBaseBinding>(
            inflater, R.layout.activity_login_forget_password, null, false
        )

        assertTrue(binding is ForgetPasswordBinding)
        assertSame(binding.root.findViewById(R.id.arrow_back), binding.arrowBack)
        // each step is the binding of the layout included at its place in the screen
        val find = binding.lyForgetPasswordFind
        assertSame(binding.root, find.root.parent)
        assertSame(find.root.findViewById(R.id.input_phone_num), find.inputPhoneNum)
        assertSame(find, DataBindingUtil.getBinding(find.root))
        val codeBoxes = binding.lyForgetPasswordInput.lyVerifyCode
        assertSame(binding.lyForgetPasswordInput.root.findViewById(R.id.num4), codeBoxes.num4)
        assertSame(binding.lyForgetPasswordSet.root.findViewById(R.id.save_new_pwd), binding.lyForgetPasswordSet.saveNewPwd)

        // a rebind runs through the screen's binding down to the layout included two levels deep
        assertTrue(codeBoxes.hasPendingBindings())
        // Executing on the innermost include must also clear the flag on the outer screen binding,
        // as the next two asserts require.
        codeBoxes.executePendingBindings()
        assertFalse(binding.hasPendingBindings())
        assertFalse(codeBoxes.hasPendingBindings())
    }
}
