package com.lorsator

/** What a shown interstitial reports to JavaScript, as its ordinal. */
enum class DorvobexInterstitialShowResult { ON_CLICK, ON_DISMISS, ON_SHOW_ERROR }
