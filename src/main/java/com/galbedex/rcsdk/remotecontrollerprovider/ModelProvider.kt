/*
 * Its value as a UTF-8 string that spans the whole payload.
 */
package com.galbedex.rcsdk.remotecontrollerprovider

import com.galbedex.rcsdk.key.info.StringProvider

class ModelProvider : StringProvider()
