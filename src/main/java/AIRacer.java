/*
 * Simulates a computer-controlled racer one tick at a time. reset() zeroes the run state, and
 * update() animates it, raises speed toward speedCap, and moves scroll and totalDistance forward
 * by half the speed. Height is changed across three course sections placed by offset: a drop zone
 * lowers height, a hit window starts invincibility and a hit, and the band after it rolls
 * randomPick. scroll wraps at 4800, so the sections repeat each lap, and stage is also stepped
 * while height rests at 145.
 */
import java.util.Random;

public final class AIRacer {
    int scroll;
    int totalDistance;
    int height;
    int frame;
    int pulseTick;
    int randomPick;
    int flashTick;
    private int speed;
    int stage;
    private int invincTick;
    private int resetTimer;
    private int stepTick;
    private int cycleTick;
    int offset;
    int speedCap;
    int pulseDelay;
    boolean bounced;
    private boolean hitFlag;
    private boolean invincible;
    private Random random = new Random();

    /**
     * Leaves height, frame, offset, speedCap, pulseDelay, pulseTick and cycleTick unchanged.
     */
    final void reset() {
        bounced = false;
        flashTick = 0;
        randomPick = 0;
        invincible = false;
        hitFlag = false;
        resetTimer = stepTick = invincTick = totalDistance = scroll = speed = stage = 0;
    }

    final void update() {
        // The eight-frame animation advances only while the racer is neither hit nor holding a
        // random pick.
        if (!hitFlag && randomPick == 0) {
            frame++;
            if (frame == 8) frame = 0;
        }

        if (bounced) {
            flashTick++;
            // A bounce flash lasts ten ticks and then clears itself.
            if (flashTick == 10) {
                flashTick = 0;
                bounced = false;
            }
        }

        // Clamping to 17 keeps each step, speed / 2, at 8 or less.
        if (speed >= 18) speed = 17;
        if (randomPick != 0) pulseTick++;

		// With offset 0, scroll 480 lands in this hit window: invincibility starts, and height
		// drops by an extra speed / 2 on top of the drop zone below.
		if (scroll>(475+offset) && scroll<=(485+offset)   && !invincible)
		{
		         invincible = true;
                 hitFlag = true;

                 height -= (speed / 2);
		} else 
		if (scroll>(485+offset) && scroll<=(495+offset)) {
            // The remainder lies between -6 and 6, so randomPick is 0 to 6, and only 1 to 5 clears
            // stage.
            randomPick = Math.abs(random.nextInt() % 7);
            if ((randomPick > 0) && (randomPick <= 5)) {
                stage = 0;
            }
		}
		
		if (scroll>(2265+offset) && scroll<=(2275+offset)   && !invincible)
		{
		         invincible = true;
                 hitFlag = true;

                 height -= (speed / 2);
		} else 
		if (scroll>(2275+offset) && scroll<=(2285+offset)) {
            randomPick = Math.abs(random.nextInt() % 7);
            if ((randomPick > 0) && (randomPick <= 5)) {
                stage = 0;
            }
		}
		if (scroll>(4140+offset) && scroll<=(4150+offset)   && !invincible)
		{
		         invincible = true;
                 hitFlag = true;

                 height -= (speed / 2);
		} else 
		if (scroll>(4150+offset) && scroll<=(4160+offset)) {
            randomPick = Math.abs(random.nextInt() % 7);
            if ((randomPick > 0) && (randomPick <= 5)) {
                stage = 0;
            }
		}
		
		
        // Successive ten-unit bands before each hit window move stage from 0 to 35, 34, 33 and
        // then 32, each only from the value before it.
        if ((scroll > (400+offset) && scroll <= (410+offset)) && !invincible || (scroll > (2190+offset) && scroll <= (2200+offset)) && !invincible ||
                (scroll > (4052+offset) && scroll <= (4062+offset)) && !invincible) {
        	if (stage==0) stage = 35;
        } else
        if ((scroll > (410+offset) && scroll <= (420+offset)) && !invincible || (scroll > (2200+offset) && scroll <=(2210+offset)) && !invincible ||
                (scroll > (4062+offset) && scroll <= (4072+offset)) && !invincible) {
        	if (stage==35) stage = 34;
        } else
        if ((scroll > (420+offset) && scroll <= (430+offset))  && !invincible || (scroll > (2210+offset) && scroll <= (2220+offset))  && !invincible ||
                (scroll > (4072+offset) && scroll <= (4082+offset))  && !invincible) {
        	if (stage==34) stage = 33;
        } else
        if ((scroll > (430+offset) && scroll <= (475+offset)) && !invincible ||
                (scroll > (2220+offset) && scroll <= (2265+offset)) && !invincible ||
                (scroll > (4082+offset) && scroll <= (4150+offset)) && !invincible) {
        	if (stage==33) stage = 32;
        }

        if (invincible) {
            invincTick++;
            // 6 * speed / 2 evaluates as (6 * speed) / 2, so at speed 10 invincibility lasts 30
            // ticks.
            if (invincTick == (6 * speed / 2)) {
                invincible = false;
                invincTick = 0;
            }
        }

        if (scroll >= 4800) scroll -= 4800;

        // Below speed 2 the step is zero, so neither height nor position changes.
        if ((speed / 2) > 0) {
            if ((scroll > (400+offset) && scroll <= (475+offset)) && !invincible) {
                height -= (speed / 2);
            } else if ((scroll > (2190+offset) && scroll <= (2265+offset)) && !invincible) {
                height -= (speed / 2);
            } else if ((scroll > (2265+offset) && scroll <= (2440+offset)) && !invincible) {
        		// In this section height climbs by speed / 2 but is capped at 60.
        		if (height<=60) {
                height += (speed / 2);
                if (height > 60) height = 60;
            }
        	} else if ((scroll > (4052+offset) && scroll <= (4150+offset)) && !invincible) {
			    height -= (speed / 2);
            } else {
        		if (height<=145 && !invincible) {
                height += (speed / 2);
                // Landing at 145 after a hit starts the bounce flash and cuts speed, so speed 16
                // becomes 9.
                if (height > 145) {
                    height = 145;
                    if (hitFlag) resetTimer = 0;
                    if (hitFlag) {
                        bounced = true;
                        speed = (speed / 2) + 1;
                    }
                    hitFlag = false;
                    if (!hitFlag) randomPick = 0;
                }
            }
            }

            totalDistance += (speed / 2);
            scroll += (speed / 2);
        }


        // Speed rises by one every pulseDelay ticks until it reaches speedCap, but never during a
        // hit.
        if (speed < speedCap && !hitFlag) {
            stepTick++;
            if (stepTick == pulseDelay) {
                speed++;
                stepTick = 0;
            }
        }
        // At rest height, stage 1 to 11 counts down to 0, and stage 25 to 34 counts up, once every
        // two ticks. Reaching 35 resets stage to 0.
        if(height == 145) {
                          if(stage > 0 && stage< 12 ) {
                              cycleTick++;
                              if (cycleTick == 2) {
                                  stage--;
                                  cycleTick = 0;
                              }
                          }
                          else
                          if(stage < 35 && stage > 24) {
                              cycleTick++;
                              if (cycleTick == 2) {
                                  stage++;
                                  cycleTick = 0;
                              }
                          }
                          if (stage == 35 ) { stage=0; }
                        }
    }
}
