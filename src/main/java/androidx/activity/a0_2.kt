package androidx.activity

import androidx.lifecycle.m0_2
import androidx.lifecycle.x0_2

class a0_2(
    val kind: Int,
    val target: Any
) : () -> Any? {

    /**
     * Kinds 0 and 2 both end in d(), kind 1 in c(); only other kinds cast target to x0_2.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                runAction()
            }

            1 -> {
                runAction()
            }

            2 -> {
                runAction()
            }

            else -> {
                m0_2.e(target as x0_2)
            }
        }
    }

    fun runAction() {
        when (kind) {
            0 -> (target as OnBackPressedDispatcher).d()
            1 -> (target as OnBackPressedDispatcher).c()
            else -> (target as OnBackPressedDispatcher).d()
        }
    }
}
