package androidx.activity

class g0_2(
    val kind: Int,
    private val receiver: Any
) : () -> Unit {

    /**
     * Every instance makes the same f() call, whatever kind holds.
     */
    override fun invoke() {
        (receiver as OnBackPressedDispatcher).f()
    }
}
