/*
 * Declares an empty class with no members or behavior.
 */
package com.dalbetra.baselib.entity

class CarSourceResultExternalSyntheticBackport0
