/*
 * String keys naming the invisible, invincible and zombie radar perks.
 */
package com.velnovel.ZombieMinigame;

public class Perks {

	 public static String INVISIBLE = "invisible";
	 public static String INVINCIBLE = "invincible";
	 public static String ZOMBIERADAR = "zombieradar";


}
