// Stand-in for Pollfish's Position: where the survey indicator sits.
package com.pollfish.constants;

public enum Position {
    TOP_LEFT, BOTTOM_LEFT, TOP_RIGHT, BOTTOM_RIGHT, MIDDLE_LEFT, MIDDLE_RIGHT
}
