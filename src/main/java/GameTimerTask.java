import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

public final class GameTimerTask extends TimerTask {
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
                    if (menuCanvas.soundState == 0 && menuCanvas.screenState != 0 && menuCanvas.screenState != 30 && menuCanvas.screenState != 31)
                        menuCanvas.player.start();
                    else if (menuCanvas.screenState != 0 && menuCanvas.screenState != 30 && menuCanvas.screenState != 31)
                        menuCanvas.player.stop();
                } catch (Exception exception) {}

                menuCanvas.repaint();
                break;

            case 1:
                RaceCanvas gameCanvas = game.gameCanvas;
                if (!gameCanvas.paused && gameCanvas.started) {
                
                if (gameCanvas.gameOver) {
				    if (gameCanvas.countdown == 15) {
						gameCanvas.game.menuCanvas.mainMenuItems[0] = "Play Again";
						gameCanvas.game.menuCanvas.screenState = 32;
						gameCanvas.game.gameTask.state = 0;
						gameCanvas.game.display.setCurrent(gameCanvas.game.menuCanvas);
				      }
                }
                
                else {
                      // race position against the three rivals
                      if ((gameCanvas.riderPosX  >=  (gameCanvas.rivalOne.totalDistance - gameCanvas.cameraX)) && (gameCanvas.riderPosX  >=  (gameCanvas.rivalTwo.totalDistance - gameCanvas.cameraX)) && (gameCanvas.riderPosX >= (gameCanvas.rivalThree.totalDistance - gameCanvas.cameraX)))    gameCanvas.lapNumber = 1;
					  else if ((gameCanvas.riderPosX  <  (gameCanvas.rivalOne.totalDistance - gameCanvas.cameraX)) && (gameCanvas.riderPosX  <  (gameCanvas.rivalTwo.totalDistance - gameCanvas.cameraX)) && (gameCanvas.riderPosX  <  (gameCanvas.rivalThree.totalDistance - gameCanvas.cameraX)))     gameCanvas.lapNumber = 4;
					  else if ((gameCanvas.riderPosX  >=  (gameCanvas.rivalOne.totalDistance - gameCanvas.cameraX)) && (gameCanvas.riderPosX  <  (gameCanvas.rivalTwo.totalDistance - gameCanvas.cameraX)) && (gameCanvas.riderPosX < (gameCanvas.rivalThree.totalDistance - gameCanvas.cameraX)))       gameCanvas.lapNumber = 3;
					  else if ((gameCanvas.riderPosX  >=  (gameCanvas.rivalThree.totalDistance - gameCanvas.cameraX)) && (gameCanvas.riderPosX  <  (gameCanvas.rivalOne.totalDistance - gameCanvas.cameraX)) && (gameCanvas.riderPosX < (gameCanvas.rivalTwo.totalDistance - gameCanvas.cameraX)))       gameCanvas.lapNumber = 3;
					  else if ((gameCanvas.riderPosX  >=  (gameCanvas.rivalTwo.totalDistance - gameCanvas.cameraX)) && (gameCanvas.riderPosX  <  (gameCanvas.rivalOne.totalDistance - gameCanvas.cameraX)) && (gameCanvas.riderPosX < (gameCanvas.rivalThree.totalDistance - gameCanvas.cameraX)))      gameCanvas.lapNumber = 3;
					  else gameCanvas.lapNumber = 2;
	
	                  if (gameCanvas.restartPending) {
					        gameCanvas.skidCount++;
					        if (gameCanvas.skidCount == 40) {
							    gameCanvas.skidCount = 0;
							    gameCanvas.restartPending = false;
							  }
					  }
					  
					  if (gameCanvas.game.menuCanvas.modeIndex==1)
					  {
					      gameCanvas.rivalOne.update();
		                  gameCanvas.rivalTwo.update();
		                  gameCanvas.rivalThree.update();	
					  }
					  
					  if (!gameCanvas.bikesUnlocked && gameCanvas.pose == 0 && gameCanvas.crashed!=true) {
					    gameCanvas.bikeStyle++;
					      if (gameCanvas.bikeStyle==8) gameCanvas.bikeStyle=0;
					  }
					  
					  if (gameCanvas.crashed) {
							gameCanvas.spriteIndex++;
							if (gameCanvas.spriteIndex == 10){ 
							    gameCanvas.spriteIndex=0;
							    gameCanvas.crashed=false;
							    }
						}
                
                  if (gameCanvas.jumpKind > 0) {
					        gameCanvas.jumpAnimTimer++;
							if (gameCanvas.game.menuCanvas.soundState == 0 && gameCanvas.jumpAnimTimer == 1)
						    try {
								gameCanvas.engineSound.start();
							   } catch (Exception exception2) {}
					    
					  } 
					  
					  gameCanvas.wheelieTimer++;
					  if (gameCanvas.wheelieTimer == 15) {
						    gameCanvas.speedValue++;
							gameCanvas.wheelieTimer = 0;
							gameCanvas.restartPending = true;
							if (gameCanvas.speedValue == 60) {
								gameCanvas.speedValue = 0;
								gameCanvas.timeSeconds++;
							   }
						}
	
	                  gameCanvas.stage++; 
	                  if (gameCanvas.stage==3) gameCanvas.stage=0;
                
	                  if (gameCanvas.pose!=0) gameCanvas.poseFrame++;
                
                      gameCanvas.lapTimer++;
                      if (gameCanvas.lapTimer == 4){
                          gameCanvas.riderX++;
                          if (gameCanvas.riderX == 7) gameCanvas.riderX = 0;
                          gameCanvas.lapTimer = 0; 
	                      }
                
	                  if (gameCanvas.scrollBg >= 4800) { 
	                      gameCanvas.scrollBg -= 4800;
       	        
					     if (gameCanvas.phase!=4) {
		                    gameCanvas.phase++;
		                   if (gameCanvas.phase == 2) {
			                   gameCanvas.bgPhase = 1; 
			                   gameCanvas.bgOffset = 0;
			                   gameCanvas.score += 100;    
		                   }else if (gameCanvas.phase == 3) {
			                   gameCanvas.bgPhase = 2; 
			                   gameCanvas.bgOffset = 0;
			                   gameCanvas.score += 200;     
		                   } else if (gameCanvas.phase == 4) {
			                   gameCanvas.score += 300;
			                   
			                   try {
									gameCanvas.gameOverImage=null;
									System.gc();
									if (gameCanvas.game.menuCanvas.modeIndex==1)
                        	            if (gameCanvas.lapNumber==1) gameCanvas.gameOverImage=Image.createImage("/go_win.png");
		                                else
		                                gameCanvas.gameOverImage=Image.createImage("/go_lose.png");
		                            else gameCanvas.gameOverImage=Image.createImage("/go_win.png");
					                } catch (IOException e) { e.printStackTrace(); }
		                   }
					    }
                	}
                
                	if (gameCanvas.wheelieMode==1 || gameCanvas.wheelieMode==2) {
                  	    gameCanvas.wheelieFrame++;
                  	    if (gameCanvas.game.menuCanvas.soundState == 0 && gameCanvas.wheelieFrame==1)
                    	    try {
							    gameCanvas.fallSound.start();
						        } catch (Exception exception2) {}
                    	    
                  	    if (gameCanvas.wheelieFrame == 25){                               
                      	    gameCanvas.pose=0; 
                      	    gameCanvas.wheelieFrame=0;
                    	    gameCanvas.nitroCount=0;
                      	    gameCanvas.keyDirection=-2;
                      	    gameCanvas.animStep=0;
                      	    gameCanvas.poseFrame=0;
                    	    gameCanvas.wheelieMode=0;
                    	    gameCanvas.jumpReady=false;
                    	    gameCanvas.bikesUnlocked=false;
                     	    gameCanvas.skidCount = 0;
                  		}
                	} else if (gameCanvas.wheelieMode==3) {
                    	if ((gameCanvas.scrollBg >  400 && gameCanvas.scrollBg <=  475) ||
                       	    (gameCanvas.scrollBg > 2190 && gameCanvas.scrollBg <= 2265) ||
                            (gameCanvas.scrollBg > 4052 && gameCanvas.scrollBg <= 4150))
                                if ((gameCanvas.nitroCount-5)>0) gameCanvas.riderPosY+=(gameCanvas.nitroCount-5);
                	    gameCanvas.scrollBg     -= (gameCanvas.nitroCount / 2);
				        gameCanvas.cameraX     -= (gameCanvas.nitroCount / 2);
	                     gameCanvas.bgOffset    -= (gameCanvas.nitroCount / 2);
	                     gameCanvas.roadScroll  -= (gameCanvas.nitroCount / 2);
	                     gameCanvas.hazardX     -= (gameCanvas.nitroCount / 2);
	                     gameCanvas.farScroll   -= (gameCanvas.nitroCount / 2);
	                     if (gameCanvas.farScroll <= -240) gameCanvas.farScroll += 240;
	                     if (gameCanvas.hazardX <=  -61) gameCanvas.hazardX += 61;
	                     if (gameCanvas.roadScroll <= -144) gameCanvas.roadScroll += 144;
                	}
                
                	if (gameCanvas.scrollBg >  475 && gameCanvas.scrollBg <=  485   && !gameCanvas.jumpReady && gameCanvas.wheelieCount==0) {
                   	    gameCanvas.jumpReady = true;
                        gameCanvas.bikesUnlocked=true;
                        gameCanvas.restartPending = true;
                      	gameCanvas.skidCount=0;
                          if ((gameCanvas.nitroCount-5)>0) gameCanvas.riderPosY-=(gameCanvas.nitroCount / 2);
                        gameCanvas.wheelieCount = 1;
                	    }
                	if (gameCanvas.scrollBg > 2265 && gameCanvas.scrollBg <= 2275   && !gameCanvas.jumpReady && gameCanvas.wheelieCount==0) {
                        gameCanvas.jumpReady = true;
                        gameCanvas.bikesUnlocked=true;
                          if ((gameCanvas.nitroCount-5)>0) gameCanvas.riderPosY-=(gameCanvas.nitroCount / 2);
                        gameCanvas.restartPending = true;
                      	gameCanvas.skidCount=0;
                        gameCanvas.wheelieCount = 1;
                 	    }
                	if (gameCanvas.scrollBg > 4140 && gameCanvas.scrollBg <= 4150   && !gameCanvas.jumpReady && gameCanvas.wheelieCount==0) {
                    	gameCanvas.jumpReady = true;
                        gameCanvas.bikesUnlocked=true;
                        gameCanvas.restartPending = true;
                      	gameCanvas.skidCount=0;        
                          if ((gameCanvas.nitroCount-5)>0) gameCanvas.riderPosY-=(gameCanvas.nitroCount / 2);
                        gameCanvas.wheelieCount = 1;
                }
                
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
                
                if (gameCanvas.jumpReady) {
                    gameCanvas.dustCounter++;
            	    if (gameCanvas.dustCounter == (6 * gameCanvas.nitroCount / 2)) {
                    	gameCanvas.jumpReady = false;
                        gameCanvas.dustCounter = 0;
                    }   
                }

                if ((gameCanvas.nitroCount / 2) > 0 && gameCanvas.wheelieMode==0) {
                    if ((gameCanvas.scrollBg >  400 && gameCanvas.scrollBg <= 475) && !gameCanvas.jumpReady) {
                        if ((gameCanvas.nitroCount / 2) > 0) gameCanvas.riderPosY-=(gameCanvas.nitroCount / 2); 
                    }
		            else if ((gameCanvas.scrollBg > 2190 && gameCanvas.scrollBg <= 2265) && !gameCanvas.jumpReady) {
		                if ((gameCanvas.nitroCount / 2) > 0) gameCanvas.riderPosY-=(gameCanvas.nitroCount / 2); 
		            }
		            else if ((gameCanvas.scrollBg > 2265 && gameCanvas.scrollBg <= 2440) && !gameCanvas.jumpReady) {
		                if (gameCanvas.riderPosY<=60) {
		                if ((gameCanvas.nitroCount / 2) > 0) gameCanvas.riderPosY+=(gameCanvas.nitroCount / 2); 
		                if (gameCanvas.riderPosY>60) gameCanvas.riderPosY=60;
		                }
		            } else if ((gameCanvas.scrollBg > 4052 && gameCanvas.scrollBg <= 4150) && !gameCanvas.jumpReady) {
			                if ((gameCanvas.nitroCount-5)>0) gameCanvas.riderPosY-=(gameCanvas.nitroCount / 2); 
		           }
		            else {                            
		            if (gameCanvas.riderPosY<=145 && !gameCanvas.jumpReady) {    
		            if ((gameCanvas.nitroCount-5)>0) gameCanvas.riderPosY+=(gameCanvas.nitroCount / 2); 
		            if (gameCanvas.riderPosY>=145){ 
		                gameCanvas.riderPosY=145;
		                if(gameCanvas.pose!=0) {gameCanvas.wheelieMode=1;gameCanvas.nitroCount=0;}
		                if (gameCanvas.bikesUnlocked) gameCanvas.keyDirection=0;
		                // land crash
		                if (gameCanvas.bikesUnlocked) {
	                          gameCanvas.crashed=true;
	                          gameCanvas.nitroCount=gameCanvas.nitroCount-(gameCanvas.nitroCount/3);
	                      }
		                gameCanvas.bikesUnlocked=false;
		                gameCanvas.wheelieCount=0;
		            }	}
		            }
	                    
                   gameCanvas.scrollBg     += (gameCanvas.nitroCount / 2);
				   gameCanvas.cameraX     += (gameCanvas.nitroCount / 2);
	               gameCanvas.bgOffset    += (gameCanvas.nitroCount / 2);
	               gameCanvas.roadScroll  += (gameCanvas.nitroCount / 2);
	               gameCanvas.hazardX     += (gameCanvas.nitroCount / 2);
	               gameCanvas.farScroll   += (gameCanvas.nitroCount / 2);
	               if (gameCanvas.farScroll >= 240) gameCanvas.farScroll -= 240;
	               if (gameCanvas.hazardX >=  61) gameCanvas.hazardX -= 61;
	               if (gameCanvas.roadScroll >= 144) gameCanvas.roadScroll -= 144;
                }

                switch (gameCanvas.keyDirection) {
                    case -1:
                        if (gameCanvas.nitroCount > 0) {
                    	    gameCanvas.rideStage++;
                      	    if (gameCanvas.rideStage == 5) {
                      		    gameCanvas.nitroCount--;
                      		    gameCanvas.rideStage = 0;
                      	    }
                        }
                     	break;
                    case 0:
                        if (gameCanvas.nitroCount > 0 && gameCanvas.wheelieMode==0 && !gameCanvas.bikesUnlocked && gameCanvas.brakeHeld==0) {
                    	    gameCanvas.rideStage++;
                      	    if (gameCanvas.rideStage == 5) {
                     		    gameCanvas.nitroCount--;
                     		    gameCanvas.rideStage = 0;
                   		    }
                	    } else 
                	    if (gameCanvas.nitroCount < 17 && gameCanvas.wheelieMode==0 && !gameCanvas.bikesUnlocked && gameCanvas.brakeHeld==1) {
                    	    gameCanvas.rideStage++;
                      	    if (gameCanvas.rideStage == 5) {
                     		    gameCanvas.nitroCount++;
                     		    gameCanvas.rideStage = 0;
                    	    }
                	    }
                	    
                    	
                    	if(gameCanvas.riderPosY == 145) {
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
                          
                          if (gameCanvas.animStep>= 12 && gameCanvas.animStep<= 24) {gameCanvas.nitroCount=0; gameCanvas.wheelieMode=2;}
                          if (gameCanvas.animStep == 35 ) { gameCanvas.animStep=0; }
                        }
                	    
                	    
                	break;
                    case 1:
                	
					
                		if (gameCanvas.bikesUnlocked) {
					        	if(gameCanvas.animStep==0 ) gameCanvas.animStep=35;
					    	    gameCanvas.tickCounter++;
					        	if (gameCanvas.tickCounter == 2) {
					            	gameCanvas.animStep--;
					            	gameCanvas.tickCounter = 0;
					        	}
					        	if (gameCanvas.animStep == 11 ) { gameCanvas.score+=50; gameCanvas.jumpKind=7;}
				    	} else { 
		                          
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
		                	if (gameCanvas.animStep>= 12 && gameCanvas.animStep<= 24 && gameCanvas.riderPosY == 145) {gameCanvas.nitroCount=0; gameCanvas.wheelieMode=1;}
		                	
					}
                		break;
                
                   case 2:
                   
                		if (gameCanvas.bikesUnlocked) {
					        	if(gameCanvas.animStep==35 ) gameCanvas.animStep=0;
					    	    gameCanvas.tickCounter++;
					        	if (gameCanvas.tickCounter == 2) {
					            	gameCanvas.animStep++;
					            	gameCanvas.tickCounter = 0;
					        	}
					        	
					
					        	if (gameCanvas.animStep == 23 ) { gameCanvas.score+=55; gameCanvas.jumpKind=8;}
					        	
					        	
			        	} else {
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
			                	if (gameCanvas.animStep>= 12 && gameCanvas.animStep<= 24 && gameCanvas.riderPosY == 145) {gameCanvas.nitroCount=0; gameCanvas.wheelieMode=2;}
			                	
					}	
					break;
					
                	default:
                    	break;        
                }




                if (gameCanvas.wheelieMode>0) {
                 	if (
                 	 (gameCanvas.scrollBg > 350  && gameCanvas.scrollBg <= 525) || 
                 	 (gameCanvas.scrollBg > 2140 && gameCanvas.scrollBg <= 2315) || 
                 	 (gameCanvas.scrollBg > 4002 && gameCanvas.scrollBg <= 4200)) {

                              gameCanvas.wheelieMode = 3;
                      	      gameCanvas.nitroCount = 17;
                        }
                    
                 }
                
                }
                }
                gameCanvas.repaint();
                break;
            case 3:
                ScoreSubmitForm submitter = game.scoreSubmitter;

                if (submitter.state > 0) submitter.state++;
                if (submitter.state == 10) submitter.submitScore();
            default:
                break;
        }
    }
}
