/*
 * Its value as UTF-8 text, with the whole payload decoded as one string.
 */
package com.galbedex.rcsdk.airlinkprovider

import com.galbedex.rcsdk.key.info.StringProvider

class RawSignalQualityProvider : StringProvider()
