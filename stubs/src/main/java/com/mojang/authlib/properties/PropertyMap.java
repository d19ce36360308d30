// Stand-in.
package com.mojang.authlib.properties;

import java.util.*;

/**
 * Here put replaces a whole list; authlib's multimap put adds one Property.
 */
public class PropertyMap extends HashMap<String, List<Property>> {
}
