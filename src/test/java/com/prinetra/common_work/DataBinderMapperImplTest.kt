/*
 * Checks the module's DataBinderMapperImpl on an inflated change-domain dialog. The root's tag
 * maps back to the layout id, and getDataBinder builds the generated binding class with its fields
 * pointing at the inflated views. The mapper answers null for a layout it does not own. A root
 * inflated from a different layout must be refused with IllegalArgumentException.
 */
package com.prinetra.common_work

import android.view.LayoutInflater
import com.prinetra.common_work.databinding.DialogChangeDomainBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun dialogLayoutIsBoundThroughTheModuleMapper() {
        val mapper = DataBinderMapperImpl()
        val root = inflater.inflate(R.layout.dialog_change_domain, null, false)

        // Data binding layouts carry a tag on their root, which the mapper turns back into the
        // layout id.
        assertEquals(R.layout.dialog_change_domain, mapper.getLayoutId(root.tag as String))
        val binding = mapper.getDataBinder(null, root, R.layout.dialog_change_domain)
        assertTrue(binding is DialogChangeDomainBindingImpl)
        binding as DialogChangeDomainBindingImpl
        assertSame(root.findViewById(R.id.confirm_btn), binding.confirmBtn)
        assertSame(root.findViewById(R.id.tip32), binding.tip32)
        // a layout of another module is left to the other mappers
        assertNull(mapper.getDataBinder(null, root, R.layout.activity_splash))
    }

    @Test(expected = IllegalArgumentException::class)
    fun viewOfAnotherLayoutIsRefused() {
        val root = inflater.inflate(R.layout.dialog_code_error, null, false)
        DataBinderMapperImpl().getDataBinder(null, root, R.layout.dialog_change_domain)
    }
}
