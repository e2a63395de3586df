[
{"screenId":1,"screenAdvId":101,"title":"天气通","appPackage":"com.example.weather","countLink":"http://client.appoffer.example/apk/weather.apk","showPicture":"http://ads.example/img/scr1.png","appName":"天气通","size":"1.2M","appVer":"1.0","netType":0,"open":1},
{"screenId":2,"screenAdvId":102,"title":"记账本","appPackage":"com.example.notes","countLink":"http://client.appoffer.example/apk/notes.apk","showPicture":"http://ads.example/img/scr2.png","appName":"记账本","size":"0.8M","appVer":"1.0","netType":0,"open":0},
{"screenId":3,"screenAdvId":103,"title":"手电筒","appPackage":"com.example.torch","countLink":"http://client.appoffer.example/apk/torch.apk","showPicture":"http://ads.example/img/scr3.png","appName":"手电筒","size":"0.3M","appVer":"1.0","netType":0,"open":0}
]
