/*
 * Base activity that builds a subclass-supplied ViewBinding in onCreate, sets its root as the
 * content view and then calls onViewBound, so binding is usable from onViewBound onward.
 */
package com.fe.calroro.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingActivity<VB : ViewBinding> : AppCompatActivity() {

    protected lateinit var binding: VB

    /**
     * Create ViewBinding
     */
    abstract fun createBinding(): VB

    /**
     * Optional hook for subclasses
     */
    protected open fun onViewBound(binding: VB) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = createBinding()
        setContentView(binding.root)

        onViewBound(binding)
    }
}
