/*
 * Another name for core.common.util.TopBarHelper in this package.
 */
package support.utils.common

typealias TopBarHelper = core.common.util.TopBarHelper
