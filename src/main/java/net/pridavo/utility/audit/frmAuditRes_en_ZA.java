/*
 * Adds no texts, so the en_ZA locale gets every value from frmAuditRes.
 */
package net.pridavo.utility.audit;

class frmAuditRes_en_ZA extends frmAuditRes {
}
