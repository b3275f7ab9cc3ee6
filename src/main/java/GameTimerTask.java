/*
 * Drives the whole game from one TimerTask that DareDevil240 schedules every 60 ms, with state
 * choosing the work for each tick: 0 plays the menu music and repaints the menu, 1 advances one
 * race frame on RaceCanvas, 3 counts down to a score submission, and any other value does nothing.
 * Screens change mode by writing state together with the current Displayable, as the race does
 * when it hands back to the menu. The race step changes many RaceCanvas fields in a fixed order
 * each tick (ranking, timers, laps, ramps, crash recovery, forward motion, then tilt and speed),
 * so later checks see values set earlier in the same tick.
 */
import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

public final class GameTimerTask extends TimerTask {
    /**
     * Mode selector read on every tick; SubmitScoreForm and the race end both set it back to 0
     * when they show the menu.
     */
    int state;
    private DareDevil240 game;

    public GameTimerTask(DareDevil240 game) {
        this.game = game;
    }

    public final void run() {
        switch (state) {
            case 0:
                MenuCanvas menuCanvas = game.menuCanvas;

                try {
                    // Music plays only while soundState is 0 and the menu is not on screen 0, 30
                    // or 31; on those three screens the player is left as it is. Player exceptions
                    // are swallowed so a sound failure never stops the tick.
                    if (menuCanvas.soundState == 0 && menuCanvas.screenState != 0 && menuCanvas.screenState != 30 && menuCanvas.screenState != 31)
                        menuCanvas.player.start();
                    else if (menuCanvas.screenState != 0 && menuCanvas.screenState != 30 && menuCanvas.screenState != 31)
                        menuCanvas.player.stop();
                } catch (Exception exception) {}

                menuCanvas.repaint();
                break;

            case 1:
                RaceCanvas gameCanvas = game.gameCanvas;
                // While paused or before the start, no race state changes, but the canvas is still
                // repainted below.
                if (!gameCanvas.paused && gameCanvas.started) {
                
                // After the race ends nothing moves until gameOverDelay is exactly 15; then the
                // first menu item is relabelled, the menu goes to screen 32, this task returns to
                // state 0 and the menu is shown. Otherwise the else branch first ranks the rider
                // by comparing bikeX with each rival's totalDistance minus cameraX: position 1
                // when level with or ahead of all three rivals, 4 when behind all three, 3 when
                // ahead of exactly one, and 2 when ahead of exactly two.
                if (gameCanvas.raceOver) {
				    if (gameCanvas.gameOverDelay == 15) {
						gameCanvas.game.menuCanvas.mainMenuItems[0] = "Play Again";
						gameCanvas.game.menuCanvas.screenState = 32;
						gameCanvas.game.gameTask.state = 0;
						gameCanvas.game.display.setCurrent(gameCanvas.game.menuCanvas);
				      }
                }
                
                else {
                      // race position against the three rivals
                      if ((gameCanvas.bikeX  >=  (gameCanvas.rAi1.totalDistance - gameCanvas.cameraX)) && (gameCanvas.bikeX  >=  (gameCanvas.rAi2.totalDistance - gameCanvas.cameraX)) && (gameCanvas.bikeX >= (gameCanvas.ai3.totalDistance - gameCanvas.cameraX)))    gameCanvas.position = 1;
					  else if ((gameCanvas.bikeX  <  (gameCanvas.rAi1.totalDistance - gameCanvas.cameraX)) && (gameCanvas.bikeX  <  (gameCanvas.rAi2.totalDistance - gameCanvas.cameraX)) && (gameCanvas.bikeX  <  (gameCanvas.ai3.totalDistance - gameCanvas.cameraX)))     gameCanvas.position = 4;
					  else if ((gameCanvas.bikeX  >=  (gameCanvas.rAi1.totalDistance - gameCanvas.cameraX)) && (gameCanvas.bikeX  <  (gameCanvas.rAi2.totalDistance - gameCanvas.cameraX)) && (gameCanvas.bikeX < (gameCanvas.ai3.totalDistance - gameCanvas.cameraX)))       gameCanvas.position = 3;
					  else if ((gameCanvas.bikeX  >=  (gameCanvas.ai3.totalDistance - gameCanvas.cameraX)) && (gameCanvas.bikeX  <  (gameCanvas.rAi1.totalDistance - gameCanvas.cameraX)) && (gameCanvas.bikeX < (gameCanvas.rAi2.totalDistance - gameCanvas.cameraX)))       gameCanvas.position = 3;
					  else if ((gameCanvas.bikeX  >=  (gameCanvas.rAi2.totalDistance - gameCanvas.cameraX)) && (gameCanvas.bikeX  <  (gameCanvas.rAi1.totalDistance - gameCanvas.cameraX)) && (gameCanvas.bikeX < (gameCanvas.ai3.totalDistance - gameCanvas.cameraX)))      gameCanvas.position = 3;
					  else gameCanvas.position = 2;
	
	                  // restartPending stays set for 40 ticks of skidCount and then clears; the
	                  // clock sets it again each game second, and take-offs set it while also
	                  // zeroing skidCount.
	                  if (gameCanvas.restartPending) {
					        gameCanvas.skidCount++;
					        if (gameCanvas.skidCount == 40) {
							    gameCanvas.skidCount = 0;
							    gameCanvas.restartPending = false;
							  }
					  }
					  
					  // Rivals move only in mode 1; in other modes their totalDistance stays fixed
					  // while the ranking above still reads it.
					  if (gameCanvas.game.menuCanvas.modeIndex==1)
					  {
					      gameCanvas.rAi1.update();
		                  gameCanvas.rAi2.update();
		                  gameCanvas.ai3.update();	
					  }
					  
					  // The mud animation cycles frames 0..7 only while the bike is grounded,
					  // doing no trick and showing no landing dust.
					  if (!gameCanvas.inAir && gameCanvas.trickType == 0 && !gameCanvas.showDust) {
					    gameCanvas.mudFrame++;
					      if (gameCanvas.mudFrame==8) gameCanvas.mudFrame=0;
					  }
					  
					  // Landing dust plays frames 0..9 once, then hides itself.
					  if (gameCanvas.showDust) {
							gameCanvas.dustFrame++;
							if (gameCanvas.dustFrame == 10){ 
							    gameCanvas.dustFrame=0;
							    gameCanvas.showDust=false;
							    }
						}
                
                  // starTick counts ticks while jumpText is positive, and the trick sound starts
                  // only on the tick it becomes 1, so it is not restarted on every tick.
                  if (gameCanvas.jumpText > 0) {
					        gameCanvas.starTick++;
							if (gameCanvas.game.menuCanvas.soundState == 0 && gameCanvas.starTick == 1)
						    try {
								gameCanvas.player1.start();
							   } catch (Exception exception2) {}
					    
					  } 
					  
					  // Fifteen 60 ms ticks make one game second (about 0.9 s of real time), and
					  // seconds roll into minutes at 60.
					  gameCanvas.clockTick++;
					  if (gameCanvas.clockTick == 15) {
						    gameCanvas.seconds++;
							gameCanvas.clockTick = 0;
							gameCanvas.restartPending = true;
							if (gameCanvas.seconds == 60) {
								gameCanvas.seconds = 0;
								gameCanvas.minutes++;
							   }
						}
	
	                  // stage cycles 0, 1, 2.
	                  gameCanvas.stage++; 
	                  if (gameCanvas.stage==3) gameCanvas.stage=0;
                
	                  // trickTick measures how long the current trick has lasted; crash recovery
	                  // below clears it.
	                  if (gameCanvas.trickType!=0) gameCanvas.trickTick++;
                
                      // The wheel frame advances once every 4 ticks through frames 0..6.
                      gameCanvas.wheelTick++;
                      if (gameCanvas.wheelTick == 4){
                          gameCanvas.wheelFrame++;
                          if (gameCanvas.wheelFrame == 7) gameCanvas.wheelFrame = 0;
                          gameCanvas.wheelTick = 0; 
	                      }
                
	                  // scrollBg is the distance into a 4800-unit lap; subtracting instead of
	                  // zeroing keeps the overshoot, so 4805 becomes 5.
	                  if (gameCanvas.scrollBg >= 4800) { 
	                      gameCanvas.scrollBg -= 4800;
       	        
					     // Laps stop counting at 4. Lap 2 or 3 restarts the scenery with the next
					     // set and adds 100 or 200 points; lap 4 adds 300 and loads the end image.
					     if (gameCanvas.lap!=4) {
		                    gameCanvas.lap++;
		                   if (gameCanvas.lap == 2) {
			                   gameCanvas.sceneryType = 1; 
			                   gameCanvas.sceneryX = 0;
			                   gameCanvas.score += 100;    
		                   }else if (gameCanvas.lap == 3) {
			                   gameCanvas.sceneryType = 2; 
			                   gameCanvas.sceneryX = 0;
			                   gameCanvas.score += 200;     
		                   } else if (gameCanvas.lap == 4) {
			                   gameCanvas.score += 300;
			                   
			                   // The old image is dropped and the collector run before loading, to
			                   // free that memory first. In mode 1 the win image requires position
			                   // 1, and every other mode always gets it; a load failure leaves
			                   // gameOver null.
			                   try {
									gameCanvas.gameOver=null;
									System.gc();
									if (gameCanvas.game.menuCanvas.modeIndex==1)
                        	            if (gameCanvas.position==1) gameCanvas.gameOver=Image.createImage("/go_win.png");
		                                else
		                                gameCanvas.gameOver=Image.createImage("/go_lose.png");
		                            else gameCanvas.gameOver=Image.createImage("/go_win.png");
					                } catch (IOException e) { e.printStackTrace(); }
		                   }
					    }
                	}
                
                	// crashState 1 and 2 are falls: the crash sound starts on the first tick, and
                	// after 25 ticks the bike is reset and stopped with tiltDir -2, which matches
                	// none of the tilt cases below.
                	if (gameCanvas.crashState==1 || gameCanvas.crashState==2) {
                  	    gameCanvas.fallTick++;
                  	    if (gameCanvas.game.menuCanvas.soundState == 0 && gameCanvas.fallTick==1)
                    	    try {
							    gameCanvas.player2.start();
						        } catch (Exception exception2) {}
                    	    
                  	    if (gameCanvas.fallTick == 25){                               
                      	    gameCanvas.trickType=0; 
                      	    gameCanvas.fallTick=0;
                    	    gameCanvas.nitroCount=0;
                      	    gameCanvas.tiltDir=-2;
                      	    gameCanvas.animStep=0;
                      	    gameCanvas.trickTick=0;
                    	    gameCanvas.crashState=0;
                    	    gameCanvas.jumpReady=false;
                    	    gameCanvas.inAir=false;
                     	    gameCanvas.skidCount = 0;
                  		}
                	} else if (gameCanvas.crashState==3) {
                    	// crashState 3 pushes the bike backward by half its speed each tick, and
                    	// on the three ramp slopes it also moves bikeY down by nitroCount - 5 when
                    	// that is positive. The parallax offsets wrap at their widths 240, 61 and
                    	// 144.
                    	if ((gameCanvas.scrollBg >  400 && gameCanvas.scrollBg <=  475) ||
                       	    (gameCanvas.scrollBg > 2190 && gameCanvas.scrollBg <= 2265) ||
                            (gameCanvas.scrollBg > 4052 && gameCanvas.scrollBg <= 4150))
                                if ((gameCanvas.nitroCount-5)>0) gameCanvas.bikeY+=(gameCanvas.nitroCount-5);
                	    gameCanvas.scrollBg     -= (gameCanvas.nitroCount / 2);
				        gameCanvas.cameraX     -= (gameCanvas.nitroCount / 2);
	                     gameCanvas.sceneryX    -= (gameCanvas.nitroCount / 2);
	                     gameCanvas.groundX  -= (gameCanvas.nitroCount / 2);
	                     gameCanvas.cloudX     -= (gameCanvas.nitroCount / 2);
	                     gameCanvas.hillsX   -= (gameCanvas.nitroCount / 2);
	                     if (gameCanvas.hillsX <= -240) gameCanvas.hillsX += 240;
	                     if (gameCanvas.cloudX <=  -61) gameCanvas.cloudX += 61;
	                     if (gameCanvas.groundX <= -144) gameCanvas.groundX += 144;
                	}
                
                	// Take-off windows lie just past each ramp top (475–485, 2265–2275,
                	// 4140–4150). Each fires once per jump, because rampJumped stays 1 until the
                	// landing below clears it and jumpReady blocks re-entry. The bike is lifted by
                	// half its speed only when nitroCount is above 5.
                	if (gameCanvas.scrollBg >  475 && gameCanvas.scrollBg <=  485   && !gameCanvas.jumpReady && gameCanvas.rampJumped==0) {
                   	    gameCanvas.jumpReady = true;
                        gameCanvas.inAir=true;
                        gameCanvas.restartPending = true;
                      	gameCanvas.skidCount=0;
                          if ((gameCanvas.nitroCount-5)>0) gameCanvas.bikeY-=(gameCanvas.nitroCount / 2);
                        gameCanvas.rampJumped = 1;
                	    }
                	if (gameCanvas.scrollBg > 2265 && gameCanvas.scrollBg <= 2275   && !gameCanvas.jumpReady && gameCanvas.rampJumped==0) {
                        gameCanvas.jumpReady = true;
                        gameCanvas.inAir=true;
                          if ((gameCanvas.nitroCount-5)>0) gameCanvas.bikeY-=(gameCanvas.nitroCount / 2);
                        gameCanvas.restartPending = true;
                      	gameCanvas.skidCount=0;
                        gameCanvas.rampJumped = 1;
                 	    }
                	if (gameCanvas.scrollBg > 4140 && gameCanvas.scrollBg <= 4150   && !gameCanvas.jumpReady && gameCanvas.rampJumped==0) {
                    	gameCanvas.jumpReady = true;
                        gameCanvas.inAir=true;
                        gameCanvas.restartPending = true;
                      	gameCanvas.skidCount=0;        
                          if ((gameCanvas.nitroCount-5)>0) gameCanvas.bikeY-=(gameCanvas.nitroCount / 2);
                        gameCanvas.rampJumped = 1;
                }
                
                // On each climb animStep is pitched in 10-unit bands to 35, 34, 33 and then 32,
                // and each band only steps from the value the band before it set, so a bike that
                // arrives with some other animStep is left alone. The second and third ramps start
                // their bands 1790 and 3652 units later.
                if ((gameCanvas.scrollBg >  400 && gameCanvas.scrollBg <=  410   && !gameCanvas.jumpReady)||
                    (gameCanvas.scrollBg > 2190 && gameCanvas.scrollBg <= 2200   && !gameCanvas.jumpReady)||
                    (gameCanvas.scrollBg > 4052 && gameCanvas.scrollBg <= 4062   && !gameCanvas.jumpReady)) {
                	if (gameCanvas.animStep==0)   gameCanvas.animStep=35;
                }else
                if ((gameCanvas.scrollBg >  410 && gameCanvas.scrollBg <=  420 && !gameCanvas.jumpReady)    ||
                    (gameCanvas.scrollBg > 2200 && gameCanvas.scrollBg <=  2210 && !gameCanvas.jumpReady)  ||
                    (gameCanvas.scrollBg > 4062 && gameCanvas.scrollBg <=  4072 && !gameCanvas.jumpReady)) {
                	if (gameCanvas.animStep==35)   gameCanvas.animStep=34;
                } else
                if ((gameCanvas.scrollBg >  420 && gameCanvas.scrollBg <=  430 && !gameCanvas.jumpReady)    ||
                    (gameCanvas.scrollBg > 2210 && gameCanvas.scrollBg <=  2220 && !gameCanvas.jumpReady)  ||
                    (gameCanvas.scrollBg > 4072 && gameCanvas.scrollBg <=  4082 && !gameCanvas.jumpReady)) {
                    if (gameCanvas.animStep==34)   gameCanvas.animStep=33;
                } else
                if ((gameCanvas.scrollBg >  430 && gameCanvas.scrollBg <=  475 && !gameCanvas.jumpReady)    ||
                    (gameCanvas.scrollBg > 2220 && gameCanvas.scrollBg <=  2265 && !gameCanvas.jumpReady)  ||
                    (gameCanvas.scrollBg > 4082 && gameCanvas.scrollBg <=  4150 && !gameCanvas.jumpReady)) {
                    if (gameCanvas.animStep==33)   gameCanvas.animStep=32;
                } 
                
                // jumpReady lasts until takeOffTick reaches 6 * nitroCount / 2, which is 3 ×
                // nitroCount: 51 ticks at the top speed of 17, and at speed 0 it clears in the
                // same tick.
                if (gameCanvas.jumpReady) {
                    gameCanvas.takeOffTick++;
            	    if (gameCanvas.takeOffTick >= (6 * gameCanvas.nitroCount / 2)) {
                    	gameCanvas.jumpReady = false;
                        gameCanvas.takeOffTick = 0;
                    }   
                }

                // Forward motion needs nitroCount of at least 2, since half of it is the step, and
                // no crash. On the up-slopes bikeY falls by the step (the bike climbs); after the
                // second ramp top, scrollBg 2265–2440, it is eased down to 60; elsewhere it sinks
                // toward the ground line at 145 while nitroCount is above 5.
                if ((gameCanvas.nitroCount / 2) > 0 && gameCanvas.crashState==0) {
                    if ((gameCanvas.scrollBg >  400 && gameCanvas.scrollBg <= 475) && !gameCanvas.jumpReady) {
                        if ((gameCanvas.nitroCount / 2) > 0) gameCanvas.bikeY-=(gameCanvas.nitroCount / 2); 
                    }
		            else if ((gameCanvas.scrollBg > 2190 && gameCanvas.scrollBg <= 2265) && !gameCanvas.jumpReady) {
		                if ((gameCanvas.nitroCount / 2) > 0) gameCanvas.bikeY-=(gameCanvas.nitroCount / 2); 
		            }
		            else if ((gameCanvas.scrollBg > 2265 && gameCanvas.scrollBg <= 2440) && !gameCanvas.jumpReady) {
		                // bikeY only moves here while at or above 60, and is clamped to 60.
		                if (gameCanvas.bikeY<=60) {
		                if ((gameCanvas.nitroCount / 2) > 0) gameCanvas.bikeY+=(gameCanvas.nitroCount / 2); 
		                if (gameCanvas.bikeY>60) gameCanvas.bikeY=60;
		                }
		            } else if ((gameCanvas.scrollBg > 4052 && gameCanvas.scrollBg <= 4150) && !gameCanvas.jumpReady) {
			                if ((gameCanvas.nitroCount-5)>0) gameCanvas.bikeY-=(gameCanvas.nitroCount / 2); 
		           }
		            else {                            
		            if (gameCanvas.bikeY<=145 && !gameCanvas.jumpReady) {    
		            if ((gameCanvas.nitroCount-5)>0) gameCanvas.bikeY+=(gameCanvas.nitroCount / 2); 
		            // Reaching 145 is a landing: the bike is clamped to the ground, a trick still
		            // in progress becomes crash 1 with speed zero, and an airborne bike levels its
		            // tilt, shows dust and loses a third of its speed, e.g. 17 - 17/3 = 12.
		            // Clearing rampJumped re-arms the take-off windows.
		            if (gameCanvas.bikeY>=145){ 
		                gameCanvas.bikeY=145;
		                if(gameCanvas.trickType!=0) {gameCanvas.crashState=1;gameCanvas.nitroCount=0;}
		                if (gameCanvas.inAir) gameCanvas.tiltDir=0;
		                // land crash
		                if (gameCanvas.inAir) {
	                          gameCanvas.showDust=true;
	                          gameCanvas.nitroCount=gameCanvas.nitroCount-(gameCanvas.nitroCount/3);
	                      }
		                gameCanvas.inAir=false;
		                gameCanvas.rampJumped=0;
		            }	}
		            }
	                    
                   // All scrolling positions advance by the same step, and the parallax offsets
                   // wrap at 240, 61 and 144.
                   gameCanvas.scrollBg     += (gameCanvas.nitroCount / 2);
				   gameCanvas.cameraX     += (gameCanvas.nitroCount / 2);
	               gameCanvas.sceneryX    += (gameCanvas.nitroCount / 2);
	               gameCanvas.groundX  += (gameCanvas.nitroCount / 2);
	               gameCanvas.cloudX     += (gameCanvas.nitroCount / 2);
	               gameCanvas.hillsX   += (gameCanvas.nitroCount / 2);
	               if (gameCanvas.hillsX >= 240) gameCanvas.hillsX -= 240;
	               if (gameCanvas.cloudX >=  61) gameCanvas.cloudX -= 61;
	               if (gameCanvas.groundX >= 144) gameCanvas.groundX -= 144;
                }

                // Tilt -1 only bleeds speed, one point per 5 ticks. speedTick is shared by all
                // cases, so a count begun in one case carries into another.
                switch (gameCanvas.tiltDir) {
                    case -1:
                        if (gameCanvas.nitroCount > 0) {
                    	    gameCanvas.speedTick++;
                      	    if (gameCanvas.speedTick == 5) {
                      		    gameCanvas.nitroCount--;
                      		    gameCanvas.speedTick = 0;
                      	    }
                        }
                     	break;
                    case 0:
                        // Tilt 0 on the ground and not crashed: throttle 0 slows the bike by one
                        // point per 5 ticks, and throttle 1 speeds it up the same way, stopping at
                        // 17.
                        if (gameCanvas.nitroCount > 0 && gameCanvas.crashState==0 && !gameCanvas.inAir && gameCanvas.throttle==0) {
                    	    gameCanvas.speedTick++;
                      	    if (gameCanvas.speedTick == 5) {
                     		    gameCanvas.nitroCount--;
                     		    gameCanvas.speedTick = 0;
                   		    }
                	    } else 
                	    if (gameCanvas.nitroCount < 17 && gameCanvas.crashState==0 && !gameCanvas.inAir && gameCanvas.throttle==1) {
                    	    gameCanvas.speedTick++;
                      	    if (gameCanvas.speedTick == 5) {
                     		    gameCanvas.nitroCount++;
                     		    gameCanvas.speedTick = 0;
                    	    }
                	    }
                	    
                    	
                    	// On the ground animStep moves one step per 2 ticks toward 0 or 35, which
                    	// are treated as the same value: 1..11 counts down and 25..34 counts up,
                    	// and 35 then becomes 0. A value of 12..24 at ground level is turned into
                    	// crash 2 with speed zero.
                    	if(gameCanvas.bikeY == 145) {
                          if(gameCanvas.animStep > 0 && gameCanvas.animStep< 12 ) {
                              gameCanvas.tickCounter++;
                              if (gameCanvas.tickCounter == 2) {
                                  gameCanvas.animStep--;
                                  gameCanvas.tickCounter = 0;
                              }
                          }
                          else
                          if(gameCanvas.animStep < 35 && gameCanvas.animStep > 24) {
                              gameCanvas.tickCounter++;
                              if (gameCanvas.tickCounter == 2) {
                                  gameCanvas.animStep++;
                                  gameCanvas.tickCounter = 0;
                              }
                          }
                          
                          if (gameCanvas.animStep>= 12 && gameCanvas.animStep<= 24) {gameCanvas.nitroCount=0; gameCanvas.crashState=2;}
                          if (gameCanvas.animStep == 35 ) { gameCanvas.animStep=0; }
                        }
                	    
                	    
                	break;
                    case 1:
                	
					
                		// Tilt 1 in the air turns animStep down one step per 2 ticks, wrapping 0
                		// to 35; reaching 11 on a step tick scores 50 and sets jumpText to 7, so
                		// each full turn scores once.
                		if (gameCanvas.inAir) {
					        	if(gameCanvas.animStep==0 ) gameCanvas.animStep=35;
					    	    gameCanvas.tickCounter++;
					        	if (gameCanvas.tickCounter == 2) {
					            	gameCanvas.animStep--;
					            	gameCanvas.tickCounter = 0;
					        	}
					        	if (gameCanvas.animStep == 11 && gameCanvas.tickCounter == 0) { gameCanvas.score+=50; gameCanvas.jumpText=7;}
				    	} else { 
		                          
		                	// On the ground tilt 1 also counts 1..11 and 25..35 down, so a bike at
		                	// 25 reaches 24, and any value in 12..24 at ground level becomes crash
		                	// 1.
		                	if(gameCanvas.animStep > 0 && gameCanvas.animStep< 12 ) {
		                	    gameCanvas.tickCounter++;
		                	    if (gameCanvas.tickCounter == 2) {
                		    	    gameCanvas.animStep--;
                		    	    gameCanvas.tickCounter = 0;
                		    	}
		                	} else
		                	if(gameCanvas.animStep > 24 && gameCanvas.animStep<= 35 ) {
		                	    gameCanvas.tickCounter++;
		                	    if (gameCanvas.tickCounter == 2) {
                		    	    gameCanvas.animStep--;
                		    	    gameCanvas.tickCounter = 0;
                		    	}
		                	} else
		                	if (gameCanvas.animStep>= 12 && gameCanvas.animStep<= 24 && gameCanvas.bikeY == 145) {gameCanvas.nitroCount=0; gameCanvas.crashState=1;}
		                	
					}
                		break;
                
                   case 2:
                   
                		// Tilt 2 mirrors tilt 1: in the air animStep rises one step per 2 ticks
                		// with 35 wrapping to 0, and reaching 23 on a step tick scores 55 and sets
                		// jumpText to 8.
                		if (gameCanvas.inAir) {
					        	if(gameCanvas.animStep==35 ) gameCanvas.animStep=0;
					    	    gameCanvas.tickCounter++;
					        	if (gameCanvas.tickCounter == 2) {
					            	gameCanvas.animStep++;
					            	gameCanvas.tickCounter = 0;
					        	}
					        	
					
					        	if (gameCanvas.animStep == 23 && gameCanvas.tickCounter == 0) { gameCanvas.score+=55; gameCanvas.jumpText=8;}
					        	
					        	
			        	} else {
			        		// On the ground 35 becomes 0 and the break leaves the switch at once.
			        		// Otherwise 25..34 and 1..11 count up every 2 ticks, so a bike at 11
			        		// reaches 12 and becomes crash 2 on the next tick.
			        		if(gameCanvas.animStep==35 ) {
			        		    gameCanvas.animStep=0;
			            	    break;
			                }
					        	 
				                	if(gameCanvas.animStep < 35 && gameCanvas.animStep > 24 ) {
				                	    gameCanvas.tickCounter++;
				                	    if (gameCanvas.tickCounter == 2) {
                		    	    gameCanvas.animStep++;
                		    	    gameCanvas.tickCounter = 0;
                		    	}
					        	} else
			                	if(gameCanvas.animStep > 0 && gameCanvas.animStep< 12 ) {
			                	    gameCanvas.tickCounter++;
			                	    if (gameCanvas.tickCounter == 2) {
                		    	    gameCanvas.animStep++;
                		    	    gameCanvas.tickCounter = 0;
                		    	}
					        	} else
			                	if (gameCanvas.animStep>= 12 && gameCanvas.animStep<= 24 && gameCanvas.bikeY == 145) {gameCanvas.nitroCount=0; gameCanvas.crashState=2;}
			                	
					}	
					break;
					
                	default:
                    	break;        
                }




                // A crash near a ramp (scrollBg 350–525, 2140–2315 or 4002–4200, wider than the
                // slopes) becomes crashState 3 with nitroCount 17, which the backward-push block
                // applies from the next tick at 8 units per tick.
                if (gameCanvas.crashState>0) {
                 	if (
                 	 (gameCanvas.scrollBg > 350  && gameCanvas.scrollBg <= 525) || 
                 	 (gameCanvas.scrollBg > 2140 && gameCanvas.scrollBg <= 2315) || 
                 	 (gameCanvas.scrollBg > 4002 && gameCanvas.scrollBg <= 4200)) {

                              gameCanvas.crashState = 3;
                      	      gameCanvas.nitroCount = 17;
                        }
                    
                 }
                
                }
                }
                // Repaints on every race tick, even while paused or before the start.
                gameCanvas.repaint();
                break;
            case 3:
                ScoreSubmitForm submitter = game.scoreSubmitter;

                // Once state is set above 0 it counts up each tick, and submitScore runs on the
                // tick it reaches 10, nine ticks after a start value of 1.
                if (submitter.state > 0) submitter.state++;
                if (submitter.state == 10) submitter.submitScore();
            default:
                break;
        }
    }
}
