/*
 * Holds a product's price as an amount string, a currency and a billing period, and turns the
 * period into localized labels. PricePeriod maps ISO 8601 duration ids, plus "once" for one-off
 * purchases, to enum values.
 */
package alrirel.android.rocket.monetization.product

import android.content.Context

import alrirel.android.rocket.R

class ProductPrice (val amount: String, val currency: String, val period: PricePeriod) {

    /**
     * For example, amount "4.99" and currency "USD" give "4.99 USD".
     */
    val currencyAmount: String
        get() = "$amount $currency"
    /**
     * The resource is formatted with an empty amount, so only the period wording is left, and trim
     * removes the leftover spacing. ONCE reaches the else branch and yields an empty string.
     */
    fun getPeriodLabel(context: Context): String = (getUnformattedPeriodLabel(context) ?: "").trim()
    private fun getUnformattedPeriodLabel(context: Context): String? {
        return when (period) {
            PricePeriod.WEEKLY -> context.getString(R.string.subscription_price_weekly, "")
            PricePeriod.MONTHLY -> context.getString(R.string.subscription_price_monthly, "")
            PricePeriod.THREE_MONTHS -> context.getString(R.string.subscription_price_three_months, "")
            PricePeriod.SIX_MONTHS -> context.getString(R.string.subscription_price_six_months, "")
            PricePeriod.YEARLY -> context.getString(R.string.subscription_price_yearly, "")
            else -> ""
        }
    }


    /**
     * Unlike getPeriodLabel, this puts the combined amount and currency into the period text. ONCE
     * again gives an empty string.
     */
    fun getLegacyPeriodLabel(context: Context): String {
        return when (period) {
            PricePeriod.WEEKLY -> context.getString(R.string.subscription_price_weekly, currencyAmount)
            PricePeriod.MONTHLY -> context.getString(R.string.subscription_price_monthly, currencyAmount)
            PricePeriod.THREE_MONTHS -> context.getString(R.string.subscription_price_three_months, currencyAmount)
            PricePeriod.SIX_MONTHS -> context.getString(R.string.subscription_price_six_months, currencyAmount)
            PricePeriod.YEARLY -> context.getString(R.string.subscription_price_yearly, currencyAmount)
            else -> ""
        }
    }

    /**
     * The ids P1W, P1M, P3M, P6M and P1Y follow ISO 8601 duration notation.
     */
    enum class PricePeriod {
        ONCE {
            override val id: String = "once"
        },
        WEEKLY {
            override val id: String = "P1W"
        },
        MONTHLY {
            override val id: String = "P1M"
        },
        THREE_MONTHS {
            override val id: String = "P3M"
        },
        SIX_MONTHS {
            override val id: String = "P6M"
        },
        YEARLY {
            override val id: String = "P1Y"
        };

        abstract val id: String;

        companion object{
            /**
             * A null or unrecognized id returns null rather than throwing. "P3M" resolves to
             * THREE_MONTHS.
             */
            @JvmStatic
            fun fromId(id: String?): PricePeriod? = PricePeriod.values()
                .firstOrNull { it.id == id }
        }

    }
}
