/*
 * A named ArrayList type for the groups that GroupAdapter shows.
 */
package arrays

import data.entity.GroupEntity

class GroupArray : ArrayList<GroupEntity>()
