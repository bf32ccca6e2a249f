/*
 * Lists two watch face shapes, each paired with a fixed integer type code.
 */
package xfkj.fitpro.eum

enum class WatchThemShape(val type: Int) {
    SQUARE(type = 0),
    CIRCLE(type = 1)
}
