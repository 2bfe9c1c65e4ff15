/*
 * Reads and writes its value as one unsigned byte, from 0 to 255.
 */
package com.galbedex.rcsdk.airlinkprovider

import com.galbedex.rcsdk.key.info.IntProvider

class H12SignalQualityProvider : IntProvider()
