/*
 * Group of type SOFT_VERSION holding the version parameter, then the revision parameter.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupSoftVersion extends Group {

	public GroupSoftVersion(final ParamID versionID, final ParamID revisionID) {
		super(GroupType.SOFT_VERSION, versionID, revisionID);
	}
}
