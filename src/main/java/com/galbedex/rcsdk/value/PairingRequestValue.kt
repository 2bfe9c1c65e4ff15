package com.galbedex.rcsdk.value

/** Names the group of keys that PairingRequest belongs to. */
class PairingRequestValue
