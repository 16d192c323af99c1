/*
 * A named ArrayList type holding SpcEntity rows, with nothing added.
 */
package arrays

import data.entity.SpcEntity

class SpcArray : ArrayList<SpcEntity>()
