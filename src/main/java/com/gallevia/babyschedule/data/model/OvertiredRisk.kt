/*
 * Grades overtiredness risk in three levels, each with a Chinese label.
 */
package com.gallevia.babyschedule.data.model

enum class OvertiredRisk(val label: String) {
    LOW("作息平稳"),
    MEDIUM("接近困倦窗"),
    HIGH("已超时·防闹觉")
}
