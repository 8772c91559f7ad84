/*
 * Writes entries through the single field a. Most methods pass a d_2 constant to a.j, set their
 * arguments on the object that i_2.b_2.a returns for a, then pass the same constant to a.c, so
 * each j is paired with a c for the same constant. Object arguments go through i_2.b_2 helpers
 * with slot numbers from d_2.t_2.a, while int arguments are written straight into that object's
 * array c. Methods with no arguments make a single a.i call instead. Some methods act only on a
 * condition: g and k skip empty input, K needs an androidx.compose.runtime.j_2 value and r needs
 * other.d() to be true.
 */
package d0

import androidx.compose.runtime.a4_2
import androidx.compose.runtime.m3_2
import androidx.compose.runtime.o3_2
import androidx.compose.runtime.t1_2
import androidx.compose.runtime.u1_2
import androidx.compose.runtime.w2_2
import androidx.compose.runtime.w_2
import androidx.compose.runtime.x3_2
import androidx.compose.runtime.x_2

class a_2 : j_2() {
    /**
     * Every method below works on this one instance and none creates another, so the order of
     * calls on a_2 decides the order of its entries.
     */
    private val a = i_2()

    /**
     * With no arguments, one a.i call stands in for the j and c pair.
     */
    fun A() {
        a.i(d_2.z_2.c)
    }

    fun B(block: () -> Unit) {
        val ops = a
        val op = d_2.a0_2.c
        ops.j(op)
        // i_2.b_2.b takes one pair of slot and value. Here the block goes into slot 0.
        i_2.b_2.b(i_2.b_2.a(ops), d_2.t_2.a(0), block)
        ops.c(op)
    }

    fun C() {
        a.i(d_2.b0_2.c)
    }

    fun D(target: w2_2) {
        val ops = a
        val op = d_2.c0_2.c
        ops.j(op)
        i_2.b_2.b(i_2.b_2.a(ops), d_2.t_2.a(0), target)
        ops.c(op)
    }

    fun E(value: Int) {
        val ops = a
        val op = d_2.d0_2.c
        ops.j(op)
        // The target index is scope.d minus the d() of scope.a[scope.b - 1]. For example, d = 10
        // and d() = 2 give index 8.
        val scope = i_2.b_2.a(ops)
        // Stores the int argument of the operation pushed last.
        scope.c[scope.d - scope.a[scope.b - 1].d()] = value
        ops.c(op)
    }

    fun F(value: Any?, target: androidx.compose.runtime.b_2, index: Int) {
        val ops = a
        val op = d_2.e0_2.c
        ops.j(op)
        val scope = i_2.b_2.a(ops)
        // Two slot and value pairs: value into slot 0 and target into slot 1. The int index
        // follows at the computed position.
        i_2.b_2.c(scope, d_2.t_2.a(0), value, d_2.t_2.a(1), target)
        scope.c[scope.d - scope.a[scope.b - 1].d()] = index
        ops.c(op)
    }

    fun G(value: Any?) {
        val ops = a
        val op = d_2.f0_2.c
        ops.j(op)
        i_2.b_2.b(i_2.b_2.a(ops), d_2.t_2.a(0), value)
        ops.c(op)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T, V> H(value: V, block: T.(V) -> Unit) {
        val ops = a
        val op = d_2.g0_2.c
        ops.j(op)
        val scope = i_2.b_2.a(ops)
        val first = d_2.t_2.a(0)
        val second = d_2.t_2.a(1)
        // The unchecked cast lets the typed block pass as Any?.(Any?) -> Unit, so nothing checks T
        // or V here.
        i_2.b_2.c(scope, first, value, second, block as Any?.(Any?) -> Unit)
        ops.c(op)
    }

    fun I(value: Any?, index: Int) {
        val ops = a
        val op = d_2.h0_2.c
        ops.j(op)
        val scope = i_2.b_2.a(ops)
        i_2.b_2.b(scope, d_2.t_2.a(0), value)
        scope.c[scope.d - scope.a[scope.b - 1].d()] = index
        ops.c(op)
    }

    fun J(value: Int) {
        val ops = a
        val op = d_2.i0_2.c
        ops.j(op)
        val scope = i_2.b_2.a(ops)
        scope.c[scope.d - scope.a[scope.b - 1].d()] = value
        ops.c(op)
    }

    fun K(value: Any?) {
        // Any other value makes no call.
        if (value is androidx.compose.runtime.j_2) {
            a.i(d_2.j0_2.c)
        }
    }

    fun a() {
        a.a()
    }

    fun b(
        target: androidx.compose.runtime.d_2<*>,
        writer: a4_2,
        manager: m3_2,
        context: f_2
    ) {
        // Forwards all four arguments unchanged to a.d.
        a.d(target, writer, manager, context)
    }

    fun c(): Boolean = a.f()

    fun d(): Boolean = a.g()

    fun e(value: Int) {
        val ops = a
        val op = d_2.a_2.c
        ops.j(op)
        val scope = i_2.b_2.a(ops)
        scope.c[scope.d - scope.a[scope.b - 1].d()] = value
        ops.c(op)
    }

    fun f(target: androidx.compose.runtime.b_2, value: Any?) {
        val ops = a
        val op = d_2.b_2.c
        ops.j(op)
        i_2.b_2.c(i_2.b_2.a(ops), d_2.t_2.a(0), target, d_2.t_2.a(1), value)
        ops.c(op)
    }

    fun g(values: List<Any?>, index: androidx.compose.runtime.internal.i_2) {
        // An empty list makes no call on a at all.
        if (values.isNotEmpty()) {
            val ops = a
            val op = d_2.d_3.c
            ops.j(op)
            // The slot order is the reverse of the parameter order: values go into slot 1 and
            // index into slot 0.
            i_2.b_2.c(i_2.b_2.a(ops), d_2.t_2.a(1), values, d_2.t_2.a(0), index)
            ops.c(op)
        }
    }

    fun h(state: t1_2, parent: x_2, source: u1_2, destination: u1_2) {
        val ops = a
        val op = d_2.e_2.c
        ops.j(op)
        // Four pairs go through i_2.b_2.d. Destination takes slot 3 and source takes slot 2, the
        // reverse of their parameter order.
        i_2.b_2.d(
            i_2.b_2.a(ops),
            d_2.t_2.a(0), state,
            d_2.t_2.a(1), parent,
            d_2.t_2.a(3), destination,
            d_2.t_2.a(2), source
        )
        ops.c(op)
    }

    fun i() {
        a.i(d_2.f_2.c)
    }

    fun j(index: androidx.compose.runtime.internal.i_2, target: androidx.compose.runtime.b_2) {
        val ops = a
        val op = d_2.g_2.c
        ops.j(op)
        i_2.b_2.c(i_2.b_2.a(ops), d_2.t_2.a(0), index, d_2.t_2.a(1), target)
        ops.c(op)
    }

    fun k(values: Array<Any?>) {
        if (values.isNotEmpty()) {
            val ops = a
            val op = d_2.h_2.c
            ops.j(op)
            i_2.b_2.b(i_2.b_2.a(ops), d_2.t_2.a(0), values)
            ops.c(op)
        }
    }

    fun l(action: (w_2) -> Unit, target: w_2) {
        val ops = a
        val op = d_2.i_2.c
        ops.j(op)
        i_2.b_2.c(i_2.b_2.a(ops), d_2.t_2.a(0), action, d_2.t_2.a(1), target)
        ops.c(op)
    }

    fun m() {
        a.i(d_2.j_2.c)
    }

    fun n() {
        a.i(d_2.k_2.c)
    }

    fun o(target: w2_2) {
        val ops = a
        val op = d_2.l_2.c
        ops.j(op)
        i_2.b_2.b(i_2.b_2.a(ops), d_2.t_2.a(0), target)
        ops.c(op)
    }

    fun p(target: androidx.compose.runtime.b_2) {
        val ops = a
        val op = d_2.m_2.c
        ops.j(op)
        i_2.b_2.b(i_2.b_2.a(ops), d_2.t_2.a(0), target)
        ops.c(op)
    }

    fun q() {
        a.i(d_2.n_2.c)
    }

    fun r(other: a_2, index: androidx.compose.runtime.internal.i_2) {
        // The condition is checked on other, not on this instance, and other itself is stored in
        // slot 0.
        if (other.d()) {
            val ops = a
            val op = d_2.c_2.c
            ops.j(op)
            i_2.b_2.c(i_2.b_2.a(ops), d_2.t_2.a(0), other, d_2.t_2.a(1), index)
            ops.c(op)
        }
    }

    fun s(target: androidx.compose.runtime.b_2, table: x3_2) {
        val ops = a
        val op = d_2.p_2.c
        ops.j(op)
        i_2.b_2.c(i_2.b_2.a(ops), d_2.t_2.a(0), target, d_2.t_2.a(1), table)
        ops.c(op)
    }

    fun t(target: androidx.compose.runtime.b_2, table: x3_2, extra: c_2) {
        val ops = a
        val op = d_2.q_2.c
        ops.j(op)
        // Three pairs go through i_2.b_2.e, in slots 0 to 2 in parameter order.
        i_2.b_2.e(
            i_2.b_2.a(ops),
            d_2.t_2.a(0), target,
            d_2.t_2.a(1), table,
            d_2.t_2.a(2), extra
        )
        ops.c(op)
    }

    fun u(value: Int) {
        val ops = a
        val op = d_2.r_2.c
        ops.j(op)
        val scope = i_2.b_2.a(ops)
        scope.c[scope.d - scope.a[scope.b - 1].d()] = value
        ops.c(op)
    }

    fun v(first: Int, second: Int, third: Int) {
        val ops = a
        val op = d_2.s_2.c
        ops.j(op)
        val scope = i_2.b_2.a(ops)
        // The ints are not stored in parameter order. For example, first = 5, second = 7 and third
        // = 9 leave 7, 5, 9 at base, base + 1 and base + 2.
        val base = scope.d - scope.a[scope.b - 1].d()
        val ints = scope.c
        ints[base + 1] = first
        ints[base] = second
        ints[base + 2] = third
        ops.c(op)
    }

    fun w(holder: o3_2) {
        val ops = a
        val op = d_2.v_2.c
        ops.j(op)
        i_2.b_2.b(i_2.b_2.a(ops), d_2.t_2.a(0), holder)
        ops.c(op)
    }

    fun x(target: w2_2) {
        val ops = a
        val op = d_2.w_2.c
        ops.j(op)
        i_2.b_2.b(i_2.b_2.a(ops), d_2.t_2.a(0), target)
        ops.c(op)
    }

    fun y() {
        a.i(d_2.x_2.c)
    }

    fun z(first: Int, second: Int) {
        val ops = a
        val op = d_2.y_2.c
        ops.j(op)
        val scope = i_2.b_2.a(ops)
        // Unlike v, the order matches the parameters: first goes at base and second at base + 1.
        val base = scope.d - scope.a[scope.b - 1].d()
        val ints = scope.c
        ints[base] = first
        ints[base + 1] = second
        ops.c(op)
    }
}
