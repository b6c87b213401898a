/*
 * Internal identity type that adds nothing to the public identity domain.
 */
package com.jalriria.playlinksdk.system.domain_logic.identity;

import com.jalriria.playlinksdk.api.PSDomainIdentity;

public interface PSDomainLogicIdentity extends PSDomainIdentity {
}
