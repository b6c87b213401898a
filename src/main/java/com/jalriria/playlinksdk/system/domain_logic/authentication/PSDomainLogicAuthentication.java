/*
 * Internal authentication type: the public contract with no members added.
 */
package com.jalriria.playlinksdk.system.domain_logic.authentication;

import com.jalriria.playlinksdk.api.PSDomainAuthentication;

public interface PSDomainLogicAuthentication extends PSDomainAuthentication {
}
